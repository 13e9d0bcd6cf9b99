/*
 * Keeps the app's session and screen-to-screen values in one private SharedPreferences file named
 * by PREF_NAME, behind a lazily created single instance. Every setter opens that file from the
 * Context it is given, writes its value under a fixed key and commits it synchronously. Every
 * getter opens the same file and reads that key back with a fixed default: an empty string, null,
 * the key's own name, 0 or an empty list, depending on the method. Because each call fetches the
 * preferences again, one instance works with whatever Context the caller passes, and the two
 * shared fields only hold the latest file handle and editor. A setter and its getter are linked
 * only by the key string, so a value written by one screen is seen by any later reader of that
 * key.
 */
package com.zalravio.smilepleaseuser.sharedpref;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class SessionManagerSharedPref {
    /**
     * Name of the one preferences file that every method opens. Changing it would point all
     * readers at a new, empty file, and each getter would return its default until the values were
     * written again.
     */
    private static final String PREF_NAME = "Smile Please";
    /**
     * Created on the first getInstance call and then kept for the life of the process; no method
     * here sets it back to null.
     */
    private static SessionManagerSharedPref instance = null;

    /**
     * The file is readable only by this app.
     */
    private int PRIVATE_MODE = Context.MODE_PRIVATE;
    /**
     * Reassigned at the start of every method from the Context passed in, so no method depends on
     * what an earlier call left here.
     */
    SharedPreferences sharedPreferences;
    /**
     * Set from edit() by each writing method just before it is used; the getters never touch it.
     */
    SharedPreferences.Editor editor;

    /**
     * Private, so instances come only from getInstance.
     */
    private SessionManagerSharedPref() {
    }


    /**
     * Returns the single shared instance and creates it on first use. The outer null check skips
     * locking once the instance exists. Inside the lock the instance is checked again, so when two
     * threads both see null, the second to get the lock returns the object the first one built
     * instead of creating another.
     */
    public static SessionManagerSharedPref getInstance() {
        if (instance == null) {
            synchronized (SessionManagerSharedPref.class) {
                if (instance != null) {
                    return instance;
                }
                instance = new SessionManagerSharedPref();
            }
        }
        return instance;
    }



    public void setPdfText(Context context, String value) {
        // getSharedPreferences gives back the same cached object for the same name within a
        // process, so looking it up again on every call reads the same data and costs little.
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        // A null value here removes the key, because SharedPreferences.Editor treats a null string
        // that way; getPdfText would then return "".
        editor.putString("pdftext", value);
        // commit() finishes the disk write before it returns, so a getter called next sees the
        // value. On the main thread this blocks on file I/O. The boolean it returns is discarded.
        editor.commit();
    }

    /**
     * Returns "" rather than null when nothing is stored, so callers can test isEmpty() without a
     * null check.
     */
    public String getPdfText(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("pdftext", "");
    }


    /**
     * Stores under "carttext", a key separate from "cartstatus", so the cart text and the cart
     * visibility status are set independently.
     */
    public void setCartText(Context context, String value) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("carttext", value);
        editor.commit();
    }

    public String getCartText(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("carttext", "");
    }




    /**
     * The status is kept as a string, not a boolean; it holds exactly whatever text the caller
     * passes.
     */
    public void setCartVisibleStatus(Context context, String value) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("cartstatus", value);
        editor.commit();
    }

    /**
     * Returns "" until some status has been stored.
     */
    public String getCartVisibleStatus(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("cartstatus", "");
    }


    /**
     * Uses "imageurlforedittextadvdet", which differs from the "imageurlforedittext" key of
     * setImageForUrlEditText, so these two image values never overwrite each other.
     */
    public void setAdvSingleImageForAdvDet(Context context, String value) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("imageurlforedittextadvdet", value);
        editor.commit();
    }

    public String getAdvSingleImageForAdvDet(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("imageurlforedittextadvdet", "");
    }





    /**
     * Writes "imageurlforedittext"; read back by getImageForUrlEditText with "" as the default.
     */
    public void setImageForUrlEditText(Context context, String value) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("imageurlforedittext", value);
        editor.commit();
    }

    public String getImageForUrlEditText(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("imageurlforedittext", "");
    }



    /**
     * The email and mobile response messages use two different keys, so storing one leaves the
     * other as it was.
     */
    public void setEmailResponseMessage(Context context, String value) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("emailresponsemessage12", value);
        editor.commit();
    }

    public String getEmailResponseMessage(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("emailresponsemessage12", "");
    }




    public void setMobileResponseMessage(Context context, String value) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("mobileresponsemessage12", value);
        editor.commit();
    }

    public String getMobileResponseMessage(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("mobileresponsemessage12", "");
    }


    /**
     * Key "notifireimage"; getNotiImage returns "" when it is unset.
     */
    public void setNotiImage(Context context, String value) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("notifireimage", value);
        editor.commit();
    }

    public String getNotiImage(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("notifireimage", "");
    }


    /**
     * Writes "saveadvsingle1435", a key separate from the "saveadvsingle" of
     * setSaveAdvSingleImage, so the profile image value and the saved single image value are kept
     * apart.
     */
    public void setSingleImageForUserProfile(Context context, String value) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("saveadvsingle1435", value);
        editor.commit();
    }

    public String getSingleImageForUserProfile(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("saveadvsingle1435", "");
    }


    /**
     * Writes "saveadvsingle"; see setSingleImageForUserProfile for the neighbouring key.
     */
    public void setSaveAdvSingleImage(Context context, String value) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("saveadvsingle", value);
        editor.commit();
    }

    public String getSaveAdvSingleImage(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("saveadvsingle", "");
    }




    public void setFileType(Context context, String value) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("filetypeadvertise", value);
        editor.commit();
    }

    /**
     * Unlike the getters above, this one returns null when the key is unset, so callers must check
     * for null before they compare the file type.
     */
    public String getFileType(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("filetypeadvertise", null);
    }


    /**
     * Every getter for the inquiry parts, from here through getInqPart2Frequency, returns null
     * rather than "" when its field was never set, so code that builds an inquiry has to handle
     * null for each part separately.
     */
    public void setInqPart1Title(Context context, String value) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("setInqtitleofpart1", value);
        editor.commit();
    }

    public String getInqPart1Title(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("setInqtitleofpart1", null);
    }




    /**
     * The description uses its own key, "setInqdescofpart1", so setting it leaves the part 1 title
     * as it was.
     */
    public void setInqPart1Desc(Context context, String value) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("setInqdescofpart1", value);
        editor.commit();
    }

    public String getInqPart1Desc(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("setInqdescofpart1", null);
    }



    /**
     * The quantity is stored as text, so any parsing to a number is left to the caller; a string
     * such as "12" comes back exactly as it was given.
     */
    public void setInqPart1DetailsQty(Context context, String value) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("InqPart1Qty", value);
        editor.commit();
    }

    public String getInqPart1DetailsQty(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("InqPart1Qty", null);
    }



    /**
     * The units choice is stored under "InqPart1SeleQty", a key separate from "InqPart1Qty", so
     * the quantity and the unit can be set in either order.
     */
    public void setInqPart1DetailsSelectUnits(Context context, String value) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("InqPart1SeleQty", value);
        editor.commit();
    }

    public String getInqPart1DetailsSelectUnits(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("InqPart1SeleQty", null);
    }



    /**
     * Stores the part 1 free-text details under "fullDetailInq1".
     */
    public void setInqPart1DetailsFullDetails(Context context, String value) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("fullDetailInq1", value);
        editor.commit();
    }

    public String getInqPart1DetailsFullDetails(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("fullDetailInq1", null);
    }


    /**
     * The part 2 setters from here each write their own key, so the part 2 fields can be filled in
     * any order without clearing one another.
     */
    public void setInqPart2DetailsApplicationUsage(Context context, String value) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("applicationusage", value);
        editor.commit();
    }

    public String getInqPart2DetailsApplicationUsage(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("applicationusage", null);
    }


    /**
     * The order value is kept as a string exactly as given; no numeric check or formatting happens
     * here.
     */
    public void setInqPart2DetailsApproxOrderValue(Context context, String value) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("inq2approxordervalue", value);
        editor.commit();
    }

    public String getInqPart2DetailsApproxOrderValue(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("inq2approxordervalue", null);
    }



    public void setInqPart2DetailsUse(Context context, String value) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("inq2use", value);
        editor.commit();
    }

    public String getInqPart2DetailsUse(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("inq2use", null);
    }



    /**
     * Frequency is stored under "inq2Fre"; getInqPart2Frequency returns null when it is unset.
     */
    public void setInqPart2Frequency(Context context, String value) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("inq2Fre", value);
        editor.commit();
    }

    public String getInqPart2Frequency(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("inq2Fre", null);
    }



    /**
     * Both image indexes are stored as strings. Converting them to numbers is the caller's job,
     * and a null from the getter, when unset, would make Integer.parseInt throw
     * NumberFormatException.
     */
    public void setImageOwnIndex(Context context, String value) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("advimageownindex", value);
        editor.commit();
    }

    public String getImageOwnIndex(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("advimageownindex", null);
    }


    /**
     * Key "advimagepreviousindex", kept separate from the own-index key so that both can be held
     * at once.
     */
    public void setImagePrevIndex(Context context, String value) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("advimagepreviousindex", value);
        editor.commit();
    }

    public String getImagePrevIndex(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("advimagepreviousindex", null);
    }



    /**
     * The three inquiry ids use the keys "idInq", "regidInq" and "catidInq". None of these is
     * shared with the login "regId" or the "id" key of setImageDetailsForId.
     */
    public void setIdForInq(Context context, String id) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("idInq", id);
        editor.commit();
    }

    public String getIdForInq(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("idInq", null);
    }




    /**
     * "regidInq" is a different key from "regId", so setting it does not change what getRegId
     * returns.
     */
    public void setRegIdForInq(Context context, String id) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("regidInq", id);
        editor.commit();
    }

    public String getRegIdForInq(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("regidInq", null);
    }




    /**
     * Key "catidInq"; its getter returns null when it is unset.
     */
    public void setCatIdForInq(Context context, String id) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("catidInq", id);
        editor.commit();
    }

    public String getCatIdForInq(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("catidInq", null);
    }




    /**
     * Writes the same "regId" key as setRegId, so after either call getRegId returns this value;
     * logout and removeRegId both delete it.
     */
    public void login(Context context, String regId) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("regId", regId);
        editor.commit();
    }



    /**
     * The next and previous category ids use separate keys, and their getters return "" rather
     * than null when unset.
     */
    public void setAdvCategoryIdSpecificNext(Context context, String cate_id) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("categoryIdForNext", cate_id);
        editor.commit();
    }

    public String getAdvCategoryIdSpecificNext(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("categoryIdForNext", "");
    }



    /**
     * Key "categoryIdForPrev", paired with getAdvCategoryIdSpecificPrev.
     */
    public void setAdvCategoryIdSpecificPrev(Context context, String cate_id) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("categoryIdForPrev", cate_id);
        editor.commit();
    }

    public String getAdvCategoryIdSpecificPrev(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("categoryIdForPrev", "");
    }






    /**
     * The three "forfirsttime" keys (category, registration and advertise id) are written one at a
     * time with separate commits, so a reader between calls can see some updated and some not.
     */
    public void setAdvCateIdSpecific(Context context, String cate_id) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("catidforfirsttime", cate_id);
        editor.commit();
    }

    public String getAdvCateIdSpecific(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("catidforfirsttime", "");
    }




    /**
     * Key "regiidforfirsttime"; its getter returns "" when it is unset.
     */
    public void setAdvRegistrationIdSpecific(Context context, String reg_id) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("regiidforfirsttime", reg_id);
        editor.commit();
    }

    public String getAdvRegistrationIdSpecific(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("regiidforfirsttime", "");
    }



    /**
     * Key "idforfirsttime"; this is separate from "advId" and "adv_id", which other methods use.
     */
    public void setAdvIdSpecific(Context context, String adv_id) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("idforfirsttime", adv_id);
        editor.commit();
    }

    public String getAdvIdSpecific(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("idforfirsttime", "");
    }




    /**
     * The next and previous record ids are four separate keys, and their getters return null when
     * unset, unlike the "" defaults of the category next and previous getters above.
     */
    public void setAdvEditDetailsNextRecordAdvertise_id(Context context, String id) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("advIdNext123", id);
        editor.commit();
    }

    public String getAdvEditDetailsNextRecordAdvertise_id(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("advIdNext123", null);
    }




    /**
     * Key "regIdNext123"; it never overlaps the login "regId".
     */
    public void setAdvEditDetailsNextRecordReg_id(Context context, String id) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("regIdNext123", id);
        editor.commit();
    }

    public String getAdvEditDetailsNextRecordReg_id(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("regIdNext123", null);
    }



    /**
     * Key "advIdPrevious123", read back by getAdvEditDetailsPreviousRecordAdvertise_id.
     */
    public void setAdvEditDetailsPreviousRecordAdvertise_id(Context context, String id) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("advIdPrevious123", id);
        editor.commit();
    }

    public String getAdvEditDetailsPreviousRecordAdvertise_id(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("advIdPrevious123", null);
    }





    /**
     * Its getter is getAdvEditDetailsPreviousRecordRegi_id; the two names differ, but both use the
     * key "regIdPrev123".
     */
    public void setAdvEditDetailsPreviousRecordReg_Id(Context context, String id) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("regIdPrev123", id);
        editor.commit();
    }

    public String getAdvEditDetailsPreviousRecordRegi_id(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("regIdPrev123", null);
    }




    /**
     * "advId" is not the same key as "adv_id", which setImageDetailsForadv_id uses, so these two
     * advertise ids are stored independently.
     */
    public void setAdvEditDetailsForId(Context context, String id) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("advId", id);
        editor.commit();
    }

    public String getAdvEditDetailsForId(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("advId", null);
    }



    /**
     * Key "advCatId"; the getter returns null when it is unset.
     */
    public void setAdvEditDetailsForadvCatId(Context context, String id) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("advCatId", id);
        editor.commit();
    }

    public String getAdvEditDetailsForadvCatId(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("advCatId", null);
    }



    /**
     * Key "advRegiId"; the getter returns null when it is unset.
     */
    public void setAdvEditDetailsForadvRegiId(Context context, String id) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("advRegiId", id);
        editor.commit();
    }

    public String getAdvEditDetailsForadvRegiId(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("advRegiId", null);
    }




    /**
     * Uses the plain key "id". No other shown method writes it, but any new method that does would
     * overwrite this value.
     */
    public void setImageDetailsForId(Context context, String id) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("id", id);
        editor.commit();
    }

    public String getImageDetailsForId(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("id", null);
    }


    /**
     * Key "adv_id"; separate from "advId" and "idforfirsttime".
     */
    public void setImageDetailsForadv_id(Context context,String adv_id)
    {
        sharedPreferences=context.getSharedPreferences(PREF_NAME,PRIVATE_MODE);
        editor= sharedPreferences.edit();
        editor.putString("adv_id",adv_id);
        editor.commit();
    }

    public String getImageDetailsForadv_id(Context context)
    {
        sharedPreferences=context.getSharedPreferences(PREF_NAME,PRIVATE_MODE);
        return sharedPreferences.getString("adv_id",null);
    }




    /**
     * "reg_id" is a different key from the "regId" that login writes, so this leaves getRegId
     * unchanged.
     */
    public void setImageDetailsForreg_id(Context context,String reg_id)
    {
        sharedPreferences=context.getSharedPreferences(PREF_NAME,PRIVATE_MODE);
        editor= sharedPreferences.edit();
        editor.putString("reg_id",reg_id);
        editor.commit();
    }

    public  String getImageDetailsForreg_id(Context context)
    {
        sharedPreferences=context.getSharedPreferences(PREF_NAME,PRIVATE_MODE);
        return sharedPreferences.getString("reg_id",null);
    }



    /**
     * Has a key of its own, "image_category_id", so it leaves the browsed category of
     * setCategoryId alone.
     */
    public void setImageDetailsForcategory_id(Context context,String category_id)
    {
        sharedPreferences=context.getSharedPreferences(PREF_NAME,PRIVATE_MODE);
        editor= sharedPreferences.edit();
        editor.putString("image_category_id",category_id);
        editor.commit();
    }

    public  String getImageDetailsForcategory_id(Context context)
    {
        sharedPreferences=context.getSharedPreferences(PREF_NAME,PRIVATE_MODE);
        // Returns null when absent.
        return sharedPreferences.getString("image_category_id",null);
    }



    /**
     * Removes only "regId". Other stored values, such as regName, the category keys and the image
     * paths, stay in the file after logout.
     */
    public void logout(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.remove("regId");
        editor.commit();
    }

    /**
     * Same key and effect as login.
     */
    public void setRegId(Context context, String reg_id) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("regId", reg_id);
        editor.commit();
    }

    /**
     * Returns null once logout or removeRegId has run, or before any login.
     */
    public String getRegId(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("regId", null);
    }


    /**
     * Has the same effect as logout: it removes "regId" and nothing else.
     */
    public void removeRegId(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.remove("regId");
        editor.commit();
    }


    public void setCategoryId(Context context, String category_id) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("category_id", category_id);
        editor.commit();
    }

    /**
     * The default is the string "category_id", not null or "", so absence cannot be found with a
     * null or isEmpty check. On a fresh install this returns "category_id", and callers have to
     * compare against that literal.
     */
    public String getCategoryId(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("category_id", "category_id");
    }


    /**
     * Key "category_name"; it is separate from "edit_cat_name", which setEditCatName writes.
     */
    public void setCategoryName(Context context, String category_name) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("category_name", category_name);
        editor.commit();
    }


    /**
     * Like getCategoryId, this returns its own key name, "category_name", when nothing is stored.
     */
    public String getCategoryName(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("category_name", "category_name");
    }


    /**
     * Key "regName"; logout does not remove it, only removeRegName does.
     */
    public void setRegName(Context context, String regName) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("regName", regName);
        editor.commit();
    }


    /**
     * Returns null when unset or after removeRegName.
     */
    public String getRegName(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("regName", null);
    }


    public void removeRegName(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.remove("regName");
        editor.commit();
    }


    /**
     * Key "adv_name"; the getter returns "" when it is unset.
     */
    public void setAdvName(Context context, String adv_name) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("adv_name", adv_name);
        editor.commit();
    }


    public String getAdvName(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("adv_name", "");
    }


    /**
     * "adv_img_id" is separate from "edit_adv_img_id", so the edit flow's image id does not
     * overwrite this one.
     */
    public void setAdvImageId(Context context, String adv_img_id) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("adv_img_id", adv_img_id);
        editor.commit();
    }


    public String getAdvImageId(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("adv_img_id", "");
    }


    /**
     * Writes "cat_id_only_adv_list". The matching reader is getAdvImageIdCategory_id, not a getter
     * with a mirrored name.
     */
    public void setAdvCategory_id(Context context, String category_id) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("cat_id_only_adv_list", category_id);
        editor.commit();
    }


    public String getAdvImageIdCategory_id(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("cat_id_only_adv_list", "");
    }



    /**
     * removeEditAdvIdCatName clears this key together with "edit_adv_img_id".
     */
    public void setEditCatName(Context context, String cat_name) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("edit_cat_name", cat_name);
        editor.commit();
    }


    /**
     * Returns the literal "edit_cat_name" when unset, including right after removeEditAdvIdCatName
     * has run.
     */
    public String getEditCatName(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("edit_cat_name", "edit_cat_name");
    }



    public void setEditAdvImageId(Context context, String adv_img_id) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("edit_adv_img_id", adv_img_id);
        editor.commit();
    }


    /**
     * Returns "" when unset, so after removeEditAdvIdCatName this gives "" while getEditCatName
     * gives "edit_cat_name".
     */
    public String getEditAdvImageId(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("edit_adv_img_id", "");
    }


    /**
     * Key "advUserId"; the getter returns "" when it is unset.
     */
    public void setAdvUserId(Context context, String adv_user_id) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("advUserId", adv_user_id);
        editor.commit();
    }


    public String getAdvUserId(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("advUserId", "");
    }


    /**
     * Both removals go into one editor and one commit, so the two edit keys are cleared together
     * and no reader sees one cleared without the other.
     */
    public void removeEditAdvIdCatName(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.remove("edit_adv_img_id");
        editor.remove("edit_cat_name");
        editor.commit();
    }


    /**
     * Stored as a string set, so duplicates are dropped and order is lost. For example, ["a.jpg",
     * "b.jpg", "a.jpg"] is saved as two entries, and they may come back as ["b.jpg", "a.jpg"]. A
     * null list makes addAll throw NullPointerException before anything is written.
     */
    public void setImagePaths(Context context, ArrayList<String> image_paths) {

        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        // A new HashSet is built on every call, so the stored set is not the caller's list and
        // later changes to that list do not reach the file.
        Set<String> set = new HashSet<String>();
        set.addAll(image_paths);
        editor.putStringSet("image_paths", set);
        editor.commit();
    }

    /**
     * Returns an empty list when nothing is stored, because the default is an empty set.
     */
    public ArrayList<String> getImagePaths(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        Set<String> set = sharedPreferences.getStringSet("image_paths", new HashSet<String>());

// Convert it back into ArrayList or any other collection.
        ArrayList<String> sample = new ArrayList<String>(set);


        return sample;
    }


    /**
     * Only "image_paths" is removed; getImagePaths then returns an empty list.
     */
    public void removeImagePaths(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();


        editor.remove("image_paths");
        editor.commit();
    }


    /**
     * Stored with putInt, so reading "adv_right" with getString would throw ClassCastException.
     * The matching reader is getAdvRight.
     */
    public void setAvdRight(Context context, int adv_right) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putInt("adv_right", adv_right);
        editor.commit();
    }


    /**
     * Returns 0 when nothing is stored, which cannot be told apart from a stored value of 0.
     */
    public int getAdvRight(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getInt("adv_right", 0);
    }

    /**
     * Key "mkdatatitle", read back by getMicroKeyDataForTitle; the two names differ in case.
     */
    public void setMicrokeyDataForTitle(Context context, String mkdatatitle) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("mkdatatitle", mkdatatitle);
        editor.commit();
    }



    public String getMicroKeyDataForTitle(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);

        return sharedPreferences.getString("mkdatatitle", "");
    }
    /**
     * After this, getMicroKeyDataForTitle returns "".
     */
    public void removeMicrokeyDataForTitle(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.remove("mkdatatitle");
        editor.commit();
    }


    /**
     * The plain description key "mkdatadis" is separate from "mkdatadisMultiimage", so the single
     * and multi-image descriptions are held independently.
     */
    public void setMicrokeyDataForDiscription(Context context, String mkdatadis) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("mkdatadis", mkdatadis);
        editor.commit();
    }


    /**
     * Written under its own key, and removeMicrokeyDataForDiscription does not clear it.
     */
    public void setMicrokeyDataForDiscriptionForMultiImage(Context context, String mkdatadis) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("mkdatadisMultiimage", mkdatadis);
        editor.commit();
    }


    /**
     * Returns "" when the multi-image description is unset.
     */
    public String getMicroKeyDataForDiscriptionForMultiImage(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);

        return sharedPreferences.getString("mkdatadisMultiimage", "");
    }




    /**
     * Returns "" when unset or after removeMicrokeyDataForDiscription.
     */
    public String getMicroKeyDataForDiscription(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);

        return sharedPreferences.getString("mkdatadis", "");
    }


    /**
     * Removes only "mkdatadis"; the multi-image description and the title stay in the file.
     */
    public void removeMicrokeyDataForDiscription(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.remove("mkdatadis");
        editor.commit();
    }










    /**
     * Stored with putInt, like adv_right, so only getInt can read "adminregid" without a
     * ClassCastException.
     */
    public void setAdminRegId(Context context, int adminregid) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putInt("adminregid", adminregid);
        editor.commit();
    }


    /**
     * Returns 0 when no admin id has been stored; a stored 0 looks the same.
     */
    public int getAdminRegId(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getInt("adminregid", 0);
    }




}
