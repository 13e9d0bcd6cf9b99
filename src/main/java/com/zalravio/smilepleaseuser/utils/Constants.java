/*
 * Central string constants for the app: server addresses, font asset paths, endpoint script names,
 * regex patterns for input checks and a shared-preferences name. Most endpoint names are bare
 * script names with no host. URL_BASE, IMAGE_UPLOAD_LINK, PDF_LINK and ADD_TO_CART_ADV are full
 * URLs. The cart screen uses DISPLAY_USER_DETAIL, DISPLAY_ADD_CART,
 * GET_EMAIL_SUCCESS_MESSAGE_FOR_CART and DELETE_ALL_CART, each with a JSON body holding the user's
 * registration id.
 */
package com.zalravio.smilepleaseuser.utils;

public class Constants {


 public static final String URL_BASE = "http://app-backend.example/";
 /**
  * Both folder links sit under the same host and root as URL_BASE and end in a slash, so a file
  * name can follow directly.
  */
 public static final String IMAGE_UPLOAD_LINK="http://app-backend.example/uploads/";
 public static final String PDF_LINK="http://app-backend.example/PdfUploadFolder/";
 /**
  * Ends with "id=", so an app package name must be appended to form a complete store listing link.
  */
 public static final String GOOGLE_PLAY_LINK="https://play.google.com/store/apps/details?id=";
 public static final String APP_NAME="Smile Please";

    /**
     * Paths under a "fonts" folder.
     */
    public static final String TEXT_CUSTOMFONT = "fonts/cafe_francoise.otf";
    public static final String TEXTVIEW_CUSTOMFONT = "fonts/Exo-Light.otf";
    public static final String BUTTON_CUSTOMFONT = "fonts/Exo-Regular.otf";

    public static final String CHECK_MOBILE_NO_FOR_REGI = "getregisteruser.php";
    public static final String MODULE = "";
    public static final String CHECK_EMAIL_FOR_REGI = "getregisteruseremail.php";
    public static final String ADD_USER = "adduser.php";
    public static final String UPDATE_USER = "updateuser.php";
    public static final String UPLOAD_PDF_FILE_OR_IMAGE_FILE = "";
    public static final String DELETE_PDF_FILE = "deletepdf.php";
    public static final String DELETE_ADVERTISE = "deleteadvertise.php";
    public static final String UPDATE_ADVERTISE = "updateadvertise.php";
    public static final String UPDATE_IMAGE = "updateadvimage.php";
    public static final String DELEET_IMAGE = "deleteimage.php";
    public static final String GET_ACTIVE_USER = "getactiveuser.php";
    public static final String GET_ADVERTISE_USER = "getadvertiseuser.php";
    public static final String GET_ADMIN_PROFILE = "getadminprofile.php";
    public static final String GET_ALL_ADVERTISE_USER = "getalladvertiseuser.php";
    public static final String GET_USERRIGHTS = "getuserrights.php";
    public static final String GET_USERSTATUS = "getuserstatus.php";
    public static final String GET_USER_PROFILE = "getuserprofile.php";
    public static final String GET_ADVERTISE_PROFILE = "getadvertiseprofile.php";
    public static final String PUSH_NOTIFICATION = "pushNotification";
    public static final String ADV_USER_COUNT = "getactiveuseradvcount.php";
    public static final String OTP_REQUEST = "otprequest.php";
    public static final String OTP_VERIFICATION = "otpverification.php";
    public static final String ADVERTISE_LINK_COUNT = "advertiseLinkCount.php";
    public static final String GET_EMAIL_SUCCESS_MESSAGE = "getemail.php";
    public static final String GET_EMAIL_SUCCESS_MESSAGE_FOR_CART = "cartEmail.php";
    /**
     * Unlike its neighbours this is a full URL on a different host, so it cannot be joined to
     * URL_BASE the way the relative names can; SEND_ADD_CART names the same script file as a
     * relative path.
     */
    public static final String ADD_TO_CART_ADV = "http://leads-host.example/app/insert_cart_adv_detail.php";
    public static final String ADD_CART_COUNT = "cart_count.php";
    public static final String SEND_ADD_CART = "insert_cart_adv_detail.php";
    public static final String DISPLAY_ADD_CART = "view_cart_adv_detail.php";
    public static final String USER_CATEGORY = "user_lock.php";
    public static final String UPDATE_MICROKEY = "updatemicrokey.php";
    public static final String UPDATE_MICROKEY_SEQUENCE = "updatesequence.php";
    public static final String ADD_MICROKEY = "addmicrokey.php";
    public static final String GET_MICROKEY = "getmicrokey.php";
    public static final String DELETE_MICROKEY = "deletemicrokey.php";
    public static final String ADD_IMAGE = "addadvimage.php";
    /**
     * The cart screen posts {"reg_id": id} here and reads "User name" and "Company name" from each
     * returned row.
     */
    public static final String DISPLAY_USER_DETAIL = "regusername_compname.php";
    public static final String DELITE_ADD_CART = "delete_cart_adv_detail.php";
    public static final String CHECK_USER = "getlogin.php";
    public static final String UPDATE_CART_QTY = "update_qty_totalprice.php";
    public static final String PDF_SELECTED_TEXT = "pdf_name_select.php";
    public static final String CART_SELECTED_TEXT = "admin_cart_select.php";
    public static final String MULTIIMAGE_SWAPPING_REQUEST = "updateadvimagelistview.php";
    public static final String SEND_MULTIPLE_IMAGES_USER_ADV_DATE_UPDATE = "addmultiadvimage.php";
    public static final String GET_USER_OWN_MULTIPLE_IMAGES_DETAILS = "advimagelistview.php";
    public static final String GET_REG_ID_INQ_DETAILS = "selectuserdetail.php";
    public static final String CHECK_LOGIN="login.php";
    public static final String FORGOT_PASSWORD="forgotpassword.php";
    public static final String EMAIL = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
    public static final String SHARED_PREF = "ah_firebase";
    /**
     * Letters and spaces with one optional trailing dot; digits, hyphens and apostrophes fail, so
     * "Ab Cd." matches and "Ab-Cd" does not.
     */
    public static final String NAME = "[a-zA-Z ]+\\.?";
    /**
     * Digits only, 10 or 11 of them; a leading + or any spaces fail a whole-string match.
     */
    public static final String MOBILE_PATTERN = "[0-9]{10,11}";
    /**
     * Exactly four digits.
     */
    public static final String OTP_PATTERN = "[0-9]{4}";
    public static final String GET_ALL_CATEGORY = "getallcategory.php";
    public static final String GET_CITY = "getcity.php";

    public static final String SEND_EMBEDDED_CODE = "addembedvideo.php";
    public static final String POST_ADV_STATUS_SELECT="select_post_adv.php";
    public static final String POST_ADVERTISE="postadvertise.php";
    public static final String POST_BULK_IMAGE_TWO="bulkuploadadvtwo.php";


    public static final String DELETE_SINGLE_ADV_IMAGE="deleteadvertiseimage.php";
    public static final String DELETE_OWN_ADV_IMAGE_WITH_DETAILS="deleteadvertiseimgdetails.php";
    public static final String DELETE_ADV_PDF_FILE="delete_adv_pdf.php";
    public static final String UPDATE_ADVERTISE_SINGLE_IMAGE="updateadvertiseimage.php";
    /**
     * The cart screen's delete-all action posts only {"advreg_id": id} to this script.
     */
    public static final String DELETE_ALL_CART="delete_mail_records.php";


}
