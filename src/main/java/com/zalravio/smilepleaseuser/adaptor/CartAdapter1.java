/*
 * Shows each cart entry of a list as a row and turns the row's controls into server requests.
 * Binding fills a row from an AddtocartList item, loads its picture with Picasso and wires
 * listeners. The picture opens AdvertiseDetails. Quantity edits and the plus, minus and update
 * controls call updateQty, and the remove control calls removeCartDetails. Both request methods
 * set the static ACTION code before sending JSON through BaseAPIService, and the single
 * responseListener uses that code to pick a handler. On a code of 200 either handler restarts the
 * cart screen and finishes the current one, so the list shown is loaded again.
 */
package com.zalravio.smilepleaseuser.adaptor;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalravio.smilepleaseuser.R;
import com.zalravio.smilepleaseuser.apiservice.BaseAPIService;
import com.zalravio.smilepleaseuser.event.OnDataChangeListener;
import com.zalravio.smilepleaseuser.interfaceclass.ResponseListener;
import com.zalravio.smilepleaseuser.model.AddtocartList;
import com.zalravio.smilepleaseuser.sharedpref.SessionManagerSharedPref;
import com.zalravio.smilepleaseuser.utils.Utils;
import com.zalravio.smilepleaseuser.view.cart;
import com.zalravio.smilepleaseuser.view.AdvertiseDetails;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

/**
 * Row views come from activity_add_to_cart_row_list. Every row shares the adapter's scratch fields
 * below, which each click or edit overwrites before it sends a request.
 */
public class CartAdapter1 extends RecyclerView.Adapter<CartAdapter1.MyViewHolder> {

    /**
     * The caller's list is stored as given. Binding and the item count read it directly, so
     * changes the caller makes to it show after the adapter is notified.
     */
    private List<AddtocartList> adv_list;
    private Context context;
    private LayoutInflater inflater;
    OnDataChangeListener mOnDataChangeListener;
    /**
     * Shared preferences singleton. The picture click writes the chosen advert's ids and name into
     * it.
     */
    private SessionManagerSharedPref sharedPref = SessionManagerSharedPref.getInstance();
    private int mkPosition = 0;
    private int maxValue = 0;
    private String oldseq = "";
    private TextView advtotalRS;
    private String oldmkId = "";
    private String newseq = "", newmkId = "";
    private float x,y,z;
    private String imageId;
    /**
     * Scratch values set by the picture and remove clicks. They hold only the most recently
     * clicked row's data.
     */
    private String index, id, category_id, advName, advreg_id,advcart_id;
    private final  int ADV_CART_DETAIKL = 1;
    private String updateqtyvalue;
    private final  int UPDATEQTY = 3;
    private final  int REMOVE_CART_DETAIL = 2;
    /**
     * Request code of the last call to updateQty or removeCartDetails. It is static, so every
     * adapter instance shares one value, and onSuccess routes a response by whichever request set
     * it last. It starts at 0, which onSuccess ignores.
     */
    private static int ACTION = 0;
    private float gtotal = 0;

    /**
     * Keeps the context for toasts, dialogs, Picasso and starting screens. Both response handlers
     * cast this context to cart.
     */
    public CartAdapter1(Context context, List<AddtocartList> adv_list) {
        this.context = context;
        this.adv_list = adv_list;

    }

    /**
     * Looks up the row's views once per inflated row, so rebinding only changes their contents.
     * watcher holds the quantity listener currently attached to qty.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView  qty, product, note,sr,category;
        ImageView productimg,addimg,removeimg,edit;
        Button update,update1;
        TextWatcher watcher;
        RelativeLayout cart_counter_disp;
        TextView  unitprice,removecart;
        int ref;
        TextView unit;

        public MyViewHolder(View view) {
            super(view);
            product = (TextView) view.findViewById(R.id.advedtdetail);
            qty = (TextView) view.findViewById(R.id.advedtquantity);
            note = (TextView) view.findViewById(R.id.note);
            sr = (TextView) view.findViewById(R.id.sr);
            productimg = (ImageView) view.findViewById(R.id.advproductimg);
            addimg = (ImageView) view.findViewById(R.id.addimg);
            removeimg = (ImageView) view.findViewById(R.id.removeimg);
            removecart = (TextView) view.findViewById(R.id.removecart);
            category = (TextView) view.findViewById(R.id.category);
            unit = (TextView) view.findViewById(R.id.unit);
            update = (Button) view.findViewById(R.id.update);
        }
    }


    @Override
    public CartAdapter1.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. Passing the parent still
        // gives the row its layout parameters.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_add_to_cart_row_list, parent, false);
        CartAdapter1.MyViewHolder myViewHolder = new CartAdapter1.MyViewHolder(itemView);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final CartAdapter1.MyViewHolder holder, int position) {
        final AddtocartList list = adv_list.get(position);
        // The watcher of the row this holder showed before must not hear the new row's text.
        holder.qty.removeTextChangedListener(holder.watcher);
        holder.sr.setText(list.getSr());
        holder.product.setText(list.getProduct());
        // Blanks the product text when the item's text is empty or the literal word null, in any
        // letter case.
        if (holder.product.getText().toString().equalsIgnoreCase("") || holder.product.getText().toString().equalsIgnoreCase("null")) {
            holder.product.setText("");
        }
        // No watcher is attached at this point, so filling in the stored quantity does not send an
        // update request.
        holder.qty.setText(list.getQty());
        // The image URL is the uploads folder plus the item's image name. Picasso loads it in the
        // background into productimg.
        String path = "http://media.example/uploads/" + list.getProductimg();
        holder.category.setText(list.getCategory());
        holder.unit.setText(list.getUnit());
        Picasso.with(context).load(path).into(holder.productimg);
        holder.note.setText(list.getNote());
        // Copies the item's ids, name and image id into the scratch fields and the shared
        // preferences. It then opens AdvertiseDetails with the extras id, category_id, reg_id and
        // index.
        holder.productimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                index = list.getIndex();
                category_id = list.getCategory_id();
                id = list.getId();
                advName = list.getProduct();
                imageId = list.getImg_id();
                Intent i = new Intent(context, AdvertiseDetails.class);
                i.putExtra("id", id);
                i.putExtra("category_id",category_id);
                advreg_id = list.getAdvRegiId();
                i.putExtra("reg_id",advreg_id);
                i.putExtra("index", index);
                sharedPref.setAdvRegistrationIdSpecific(context,advreg_id);
                sharedPref.setAdvIdSpecific(context,id);
                sharedPref.setAdvCateIdSpecific(context,category_id);
                sharedPref.setAdvName(context,advName);
                sharedPref.setAdvImageId(context,imageId);
                context.startActivity(i);
            }
        });
        holder.qty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {}
        });
        // Records the quantity text and cart id when the field is touched. Returning false lets
        // the field still handle the touch, for focus and the cursor.
        holder.qty.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                oldseq = holder.qty.getText().toString();
                oldmkId = list.getAdvCart_id();
                return false;
            }
        });

        // The new watcher is stored in holder.watcher so the next bind of this holder can detach
        // it.
        holder.qty.addTextChangedListener(holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Each edit that leaves text other than empty or "0" sends the whole trimmed text
                // to updateQty. For example, clearing "5" to empty only shows the toast. Any
                // exception in this block is dropped without a message.
                try {
                    newseq = holder.qty.getText().toString().trim();
                    newmkId = list.getAdvCart_id();
                    if(!(holder.qty.getText().toString().equalsIgnoreCase("")) && !(holder.qty.getText().toString().equalsIgnoreCase("0"))){
                        updateQty(newseq,list.getAdvRegiId(),newmkId);
                    }else{
                        Toast.makeText(context,"You must enter quntity",Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception ex) { }

            }
        });

        // Sends the row's cart id and registration id to removeCartDetails. The row stays until a
        // 200 response reloads the cart screen.
        holder.removecart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advcart_id = list.getAdvCart_id();
                advreg_id = list.getAdvRegiId();
                removeCartDetails(advcart_id,advreg_id);
            }
        });


        holder.addimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or non-numeric text is refused with a toast. For example, "3" becomes "4".
                int add;
                try {
                    add = Integer.parseInt(holder.qty.getText().toString().trim());
                } catch (NumberFormatException e) {
                    Toast.makeText(context,"You must enter quntity",Toast.LENGTH_SHORT).show();
                    return;
                }
                add++;
                updateqtyvalue = String.valueOf(add);
                advcart_id = list.getAdvCart_id();
                advreg_id = list.getAdvRegiId();
                // The text has already parsed, so this check only stops "0". A displayed "0" would
                // become 1 here, but it is refused with the toast instead.
                if(!(holder.qty.getText().toString().equalsIgnoreCase("")) && !(holder.qty.getText().toString().equalsIgnoreCase("0"))){
                    updateQty(updateqtyvalue,advreg_id,advcart_id);
                }else{
                    Toast.makeText(context,"You must enter quntity",Toast.LENGTH_SHORT).show();
                }

            }
        });


        holder.removeimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, "3" sends "2". The check below also tests the decremented value, so a
                // displayed "1" is not cut to "0".
                int cut;
                try {
                    cut = Integer.parseInt(holder.qty.getText().toString().trim());
                } catch (NumberFormatException e) {
                    Toast.makeText(context,"You must enter quntity",Toast.LENGTH_SHORT).show();
                    return;
                }
                cut -- ;
                updateqtyvalue = String.valueOf(cut);
                advcart_id = list.getAdvCart_id();
                advreg_id = list.getAdvRegiId();
                if(cut > 0 && !(holder.qty.getText().toString().equalsIgnoreCase("")) && !(holder.qty.getText().toString().equalsIgnoreCase("0"))){
                    updateQty(updateqtyvalue,advreg_id,advcart_id);
                }else{
                    Toast.makeText(context,"You must enter quntity",Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Sends the typed quantity as trimmed text, without parsing it as a number. Empty text and
        // "0" are refused with the toast.
        holder.update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateqtyvalue = holder.qty.getText().toString().trim();
                advcart_id = list.getAdvCart_id();
                advreg_id = list.getAdvRegiId();

                if(!(holder.qty.getText().toString().equalsIgnoreCase("")) && !(holder.qty.getText().toString().equalsIgnoreCase("0"))){
                    updateQty(updateqtyvalue,advreg_id,advcart_id);
                }else{
                    Toast.makeText(context,"You must enter quntity",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // One row per list entry. An empty list shows no rows.
        return adv_list.size();
    }



    /**
     * Sets ACTION first so the response reaches UpdateQtyResponce. It then posts advreg_id,
     * adv_qty and cart_id as JSON to update_qty_totalprice.php. The quantity goes as the string it
     * was given. Any exception while building or starting the request shows the generic
     * unable-to-process dialog.
     */
    public void updateQty(String updateqtyvalue, String advreg_id,String advcart_id){
        try {
            ACTION = UPDATEQTY;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("advreg_id", advreg_id);
            jsonObject.put("adv_qty", updateqtyvalue);
            jsonObject.put("cart_id", advcart_id);

            new BaseAPIService(context, "", "update_qty_totalprice.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(context,
                    context.getString(R.string.app_name),
                    context.getString(R.string.unable_to_process_request),
                    context.getString(R.string.ok),
                    false,
                    "",
                    null);
        }
    }


    /**
     * Works like updateQty but sets REMOVE_CART_DETAIL and posts only advreg_id and cart_id to
     * delete_cart_adv_detail.php. Its response therefore reaches Removecartresponce.
     */
    private void removeCartDetails(String advcart_id , String advreg_id){
        try {
            ACTION = REMOVE_CART_DETAIL;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("advreg_id", advreg_id);
            jsonObject.put("cart_id", advcart_id);
            new BaseAPIService(context, "", "delete_cart_adv_detail.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(context,
                    context.getString(R.string.app_name),
                    context.getString(R.string.unable_to_process_request),
                    context.getString(R.string.ok),
                    false,
                    "",
                    null);
        }
    }




    /**
     * Stores the listener, replacing any set before.
     */
    public void setOnDataChangeListener(OnDataChangeListener onDataChangeListener)
    {
        mOnDataChangeListener = onDataChangeListener;
    }

    /**
     * Shared by both request methods. Which handler a success reaches depends only on ACTION at
     * the time the response arrives.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String response) {
            Log.e("onSuccess: ", response);
            switch (ACTION) {
                case REMOVE_CART_DETAIL:
                    Log.e("UPDATE_QTY: ", response);
                    Removecartresponce(response);
                    break;
                case UPDATEQTY:
                    Log.e("CART: ", response);
                    UpdateQtyResponce(response);
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onFailure(RetrofitError response) {
            Utils.displayAlertDialog(context,
                    context.getString(R.string.app_name),
                    context.getString(R.string.unable_to_process_request),
                    context.getString(R.string.ok),
                    false,
                    "",
                    null);
        }
    };
    /**
     * Reads data.code from the response. optInt gives 0 when the code is missing or not numeric.
     * Only 200 acts: it shows a toast and reloads the cart, and any other code is ignored without
     * a message. A body that is not valid JSON shows the parser's message in a dialog.
     */
    public  void Removecartresponce(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optJSONObject("data").optInt("code");
            jsonObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:

                    Toast.makeText(context,"Your product is remove from the cart.",Toast.LENGTH_SHORT).show();
                    // A 200 response reopens the cart screen and finishes this one, so the list is
                    // rebuilt from fresh server data. This cast requires the adapter's context to
                    // be the cart screen that creates this adapter.
                    context.startActivity(new Intent(context, cart.class));
                    ((cart) context).finish();
                    break;
            }
        } catch (JSONException e) {
            Utils.displayAlertDialog(context,
                    context.getString(R.string.app_name),
                    e.getMessage(),
                    context.getString(R.string.ok),
                    false,
                    "",
                    null);
        }
    }


    /**
     * Reads data.code the same way as Removecartresponce. Only 200 leads to a reload, with no
     * toast, and other codes change nothing. Unparsable JSON shows the parser's message in a
     * dialog.
     */
    public  void UpdateQtyResponce(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optJSONObject("data").optInt("code");
            jsonObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    // Same reload as after a removal. The new screen shows the server's updated
                    // quantity and totals. The context must be the cart screen.
                    context.startActivity(new Intent(context, cart.class));
                    ((cart) context).finish();
                    break;
            }
        } catch (JSONException e) {
            Utils.displayAlertDialog(context,
                    context.getString(R.string.app_name),
                    e.getMessage(),
                    context.getString(R.string.ok),
                    false,
                    "",
                    null);
        }
    }

}
