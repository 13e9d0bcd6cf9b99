/*
 * Adapts a list of cart rows, each showing product, quantity, unit, note, status and an image
 * loaded with Picasso. Tapping the image stores the row's ids in shared preferences and opens
 * AdvertiseDetails. The quantity dialog, the plus, minus and update controls, and the remove link
 * all build a JSON body and hand it to BaseAPIService with the one responseListener. That listener
 * dispatches on the static ACTION set just before each request. Click handlers write the chosen
 * row into shared adapter fields (advcart_id, advreg_id, updateqtyvalue), so these fields hold the
 * last row acted on. On a 200 reply, the handlers restart Activity_add_to_cart_detail and finish
 * the current context, so that context must be that activity.
 */
package com.zalravio.smilepleaseuser.adaptor;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import com.zalravio.smilepleaseuser.view.Activity_add_to_cart_detail;
import com.zalravio.smilepleaseuser.view.AdvertiseDetails;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

public class Add_to_cart_detailAdapter extends BaseAdapter {
    // Tells the shared response listener which request is being answered.
    private static int ACTION = 0;
    String advName;
    String advcart_id;
    String advreg_id;
    Button cancel;
    String category_id;
    String id;
    String imageId;
    String index;
    LayoutInflater inflater;
    EditText input;
    OnDataChangeListener mOnDataChangeListener;
    Button ok;
    String updateqtyvalue;
    float x;
    float y;
    float z;
    private final int ADV_CART_DETAIKL = 1;
    /**
     * Values stored in ACTION; the switch in onSuccess matches REMOVE_CART_DETAIL and UPDATEQTY.
     */
    private final int UPDATEQTY = 3;
    private final int REMOVE_CART_DETAIL = 2;
    int gtotal = 0;

    private SessionManagerSharedPref sharedPref = SessionManagerSharedPref.getInstance();
    private ArrayList<AddtocartList> list = null;
    Context context = null;
    List<AddtocartList> adv_list = null;
    /**
     * Shared by both request kinds; which handler runs depends only on ACTION at the time the
     * reply arrives.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String response) {
            Log.e("onSuccess: ", response);
            // ACTION is static, so it is shared by every instance; the last request started
            // decides how any response is handled.
            switch (ACTION) {
                case REMOVE_CART_DETAIL:
                    Log.e("UPDATE_QTY: ", response);
                    Removecartresponce(response);
                    return;
                case UPDATEQTY:
                    Log.e("CART: ", response);
                    UpdateQtyResponce(response);
                    return;
                default:
                    return;
            }
        }

        @Override
        public void onFailure(RetrofitError response) {
            // Failures are not split by ACTION: a failed update and a failed removal show the same
            // generic dialog.
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), context.getString(R.string.unable_to_process_request), context.getString(R.string.ok), false, "", null);
        }
    };
    TextView advtotalRS;

    /**
     * Built fresh on every getView call and never attached as a tag, so it only groups a row's
     * views for its own click handlers.
     */
    private class ViewHolder {
        ImageView addimg;
        RelativeLayout cart_counter_disp;
        TextView category;
        EditText input;
        TextView note;
        TextView product;
        ImageView productimg;
        TextView qty;
        int ref;
        TextView removecart;
        ImageView removeimg;
        TextView sr;
        TextView unit;
        TextView unitprice;
        Button update;
    }

    public Add_to_cart_detailAdapter(Context context, List<AddtocartList> adv_list, TextView advtotalRS) {
        this.context = context;
        this.adv_list = adv_list;
        // A snapshot taken once, separate from adv_list; getItemId searches this copy, so it
        // returns -1 for any item with no equal in it.
        this.list = new ArrayList<>(adv_list);
        this.advtotalRS = advtotalRS;
    }

    @Override
    public int getCount() {
        // Counts and fetches read the caller's live adv_list, not the snapshot.
        return adv_list.size();
    }

    @Override
    public Object getItem(int position) {
        return adv_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // For adv_list [A, B] unchanged since construction, position 1 gives getItem B and
        // indexOf(B) = 1 in the snapshot.
        return list.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // This local shadows the field of the same name; the click listeners below capture this
        // row's item through it.
        final AddtocartList list = (AddtocartList) getItem(position);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and the recycled view is ignored, so each row gets
        // its own holder and listeners. Passing null as root means the layout root's own layout
        // params are not applied.
        View convertView = inflater.inflate(R.layout.activity_add_to_cart_row_list, null);
        final ViewHolder holder = new ViewHolder();
        holder.product = (TextView) convertView.findViewById(R.id.advedtdetail);
        holder.qty = (TextView) convertView.findViewById(R.id.advedtquantity);
        holder.note = (TextView) convertView.findViewById(R.id.note);
        holder.sr = (TextView) convertView.findViewById(R.id.sr);
        holder.productimg = (ImageView) convertView.findViewById(R.id.advproductimg);
        holder.addimg = (ImageView) convertView.findViewById(R.id.addimg);
        holder.removeimg = (ImageView) convertView.findViewById(R.id.removeimg);
        holder.removecart = (TextView) convertView.findViewById(R.id.removecart);
        holder.category = (TextView) convertView.findViewById(R.id.category);
        holder.unit = (TextView) convertView.findViewById(R.id.unit);
        TextView status = (TextView) convertView.findViewById(R.id.status);
        holder.update = (Button) convertView.findViewById(R.id.update);
        holder.sr.setText(list.getSr());
        holder.product.setText(list.getProduct());
        // The server may send the literal text "null"; that and an empty name both leave the
        // product label blank.
        if (holder.product.getText().toString().equalsIgnoreCase("") || holder.product.getText().toString().equalsIgnoreCase("null")) {
            holder.product.setText("");
        }
        holder.qty.setText(list.getQty());
        // The image URL is the fixed uploads path plus the row's image name.
        String ADV = "http://media.example/uploads/" + list.getProductimg();
        // When the image name contains "null", the no_immage placeholder is shown while the
        // request is pending.
        if (list.getProductimg().contains("null")) {
            Picasso.with(context).load(ADV).placeholder(R.drawable.no_immage).into(holder.productimg);
        } else {
            Picasso.with(context).load(ADV).into(holder.productimg);
        }
        holder.category.setText(list.getCategory());
        holder.unit.setText(list.getUnit());
        holder.note.setText(list.getNote());
        status.setText(list.getStatus());
        // Copies this row's index, category, id, name and image id into adapter fields and shared
        // preferences before starting AdvertiseDetails, which receives id, category_id, reg_id and
        // index as extras.
        holder.productimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = list.getIndex();
                category_id = list.getCategory_id();
                id = list.getId();
                advName = list.getProduct();
                imageId = list.getImg_id();
                Intent intent = new Intent(context, AdvertiseDetails.class);
                intent.putExtra("id", id);
                intent.putExtra("category_id", category_id);
                intent.putExtra("reg_id", advreg_id);
                intent.putExtra("index", index);
                sharedPref.setAdvRegistrationIdSpecific(context, advreg_id);
                sharedPref.setAdvIdSpecific(context, id);
                sharedPref.setAdvCateIdSpecific(context, category_id);
                sharedPref.setAdvName(context, advName);
                sharedPref.setAdvImageId(context, imageId);
                context.startActivity(intent);
            }
        });
        // Opens a non-cancelable dialog prefilled with the shown quantity, so only OK or Cancel
        // closes it.
        holder.qty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View dialog_layout = inflater.inflate(R.layout.qty_input, null);
                input = (EditText) dialog_layout.findViewById(R.id.input);
                ok = (Button) dialog_layout.findViewById(R.id.ok);
                cancel = (Button) dialog_layout.findViewById(R.id.cancel);
                final AlertDialog dialog = new AlertDialog.Builder(context).create();
                input.setText(holder.qty.getText().toString());
                dialog.setView(dialog_layout);
                dialog.setCancelable(false);
                dialog.show();
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only "" and "0" are refused here; any other text, such as "00" or "-1",
                        // is passed on unchanged.
                        if (input.getEditableText().toString().equalsIgnoreCase("") || input.getEditableText().toString().equalsIgnoreCase("0")) {
                            Toast.makeText(context, "You must enter quntity", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The row shows the new quantity at once, before the server has answered.
                        holder.qty.setText(input.getEditableText().toString());
                        updateqtyvalue = holder.qty.getText().toString();
                        advcart_id = list.getAdvCart_id();
                        advreg_id = list.getAdvRegiId();
                        // The request is started before the dialog closes; its reply comes back
                        // through responseListener.
                        updateQty(updateqtyvalue, advreg_id, advcart_id);
                        dialog.cancel();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
            }
        });
        // Removal is sent straight away, with no confirmation step.
        holder.removecart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advcart_id = list.getAdvCart_id();
                advreg_id = list.getAdvRegiId();
                removeCartDetails(advcart_id, advreg_id);
            }
        });
        holder.addimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or non-numeric quantity is refused with the same toast as "0".
                int add;
                try {
                    // Example: a shown quantity of "3" gives add = 4, and "4" is sent as adv_qty.
                    add = Integer.parseInt(holder.qty.getText().toString().trim()) + 1;
                } catch (NumberFormatException e) {
                    Toast.makeText(context, "You must enter quntity", Toast.LENGTH_SHORT).show();
                    return;
                }
                updateqtyvalue = String.valueOf(add);
                advcart_id = list.getAdvCart_id();
                advreg_id = list.getAdvRegiId();
                // This guard tests the original text, not the incremented value.
                if (!holder.qty.getText().toString().equalsIgnoreCase("") && !holder.qty.getText().toString().equalsIgnoreCase("0")) {
                    updateQty(updateqtyvalue, advreg_id, advcart_id);
                    return;
                }
                Toast.makeText(context, "You must enter quntity", Toast.LENGTH_SHORT).show();
            }
        });
        holder.removeimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A shown quantity of 1 is not cut to 0: the guard tests the result too.
                int cut;
                try {
                    // Example: a shown quantity of "2" gives cut = 1, which passes the guard, and
                    // "1" is sent.
                    cut = Integer.parseInt(holder.qty.getText().toString().trim()) - 1;
                } catch (NumberFormatException e) {
                    Toast.makeText(context, "You must enter quntity", Toast.LENGTH_SHORT).show();
                    return;
                }
                updateqtyvalue = String.valueOf(cut);
                advcart_id = list.getAdvCart_id();
                advreg_id = list.getAdvRegiId();
                if (cut > 0 && !holder.qty.getText().toString().equalsIgnoreCase("") && !holder.qty.getText().toString().equalsIgnoreCase("0")) {
                    updateQty(updateqtyvalue, advreg_id, advcart_id);
                    return;
                }
                Toast.makeText(context, "You must enter quntity", Toast.LENGTH_SHORT).show();
            }
        });
        holder.update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the quantity view stops it from taking clicks, so the edit dialog can
                // no longer be opened for this row.
                holder.qty.setEnabled(false);
                // The trimmed text is sent, but the guard below tests the untrimmed text, so " 0"
                // is not caught as zero.
                updateqtyvalue = holder.qty.getText().toString().trim();
                advcart_id = list.getAdvCart_id();
                advreg_id = list.getAdvRegiId();
                if (!holder.qty.getText().toString().equalsIgnoreCase("") && !holder.qty.getText().toString().equalsIgnoreCase("0")) {
                    updateQty(updateqtyvalue, advreg_id, advcart_id);
                    return;
                }
                Toast.makeText(context, "You must enter quntity", Toast.LENGTH_SHORT).show();
            }
        });
        return convertView;
    }

    /**
     * Sets ACTION to UPDATEQTY before the request is made. Any JSON or request-setup exception
     * shows the generic error dialog.
     */
    public void updateQty(String advadd, String advreg_id, String advcart_id) {
        try {
            // ACTION must be set before the request so that onSuccess routes the reply to
            // UpdateQtyResponce.
            ACTION = UPDATEQTY;
            JSONObject inputObj = new JSONObject();
            // The body carries advreg_id, adv_qty and cart_id as JSON string values.
            inputObj.put("advreg_id", advreg_id);
            inputObj.put("adv_qty", advadd);
            inputObj.put("cart_id", advcart_id);
            // The created service is not kept; its reply reaches responseListener, which reads
            // ACTION.
            new BaseAPIService(context, "", "update_qty_totalprice.php", inputObj.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), context.getString(R.string.unable_to_process_request), context.getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Sets ACTION to REMOVE_CART_DETAIL so the shared listener handles the response as a removal.
     */
    private void removeCartDetails(String cart_id, String advreg_id) {
        try {
            ACTION = REMOVE_CART_DETAIL;
            // Unlike an update, the removal body carries only the registration and cart ids.
            JSONObject inputObj = new JSONObject();
            inputObj.put("advreg_id", advreg_id);
            inputObj.put("cart_id", cart_id);
            new BaseAPIService(context, "", "delete_cart_adv_detail.php", inputObj.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), context.getString(R.string.unable_to_process_request), context.getString(R.string.ok), false, "", null);
        }
    }

    public void setOnDataChangeListener(OnDataChangeListener mOnDataChangeListener) {
        this.mOnDataChangeListener = mOnDataChangeListener;
    }

    /**
     * Reads data.code from the reply. On 200 it shows a toast and reloads the cart screen; any
     * other code is ignored without notice.
     */
    public void Removecartresponce(String Response) {
        try {
            JSONObject jsonObject = new JSONObject(Response);
            int resCodeSignup = jsonObject.optJSONObject("data").optInt("code");
            jsonObject.optJSONObject("data").optString("msg");
            switch (resCodeSignup) {
                case 200:
                    Toast.makeText(context, "Your product is remove from the cart.", Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(context, Activity_add_to_cart_detail.class);
                    context.startActivity(i);
                    ((Activity_add_to_cart_detail) context).finish();
                    return;
                default:
                    return;
            }
        } catch (JSONException e) {
            // Text that is not valid JSON shows the parser's exception message in the dialog.
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), e.getMessage(), context.getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Same flow as Removecartresponce but with no toast: on code 200 it starts a new
     * Activity_add_to_cart_detail and finishes the current one, so the rebuilt screen shows the
     * updated quantity.
     */
    public void UpdateQtyResponce(String Response) {
        try {
            JSONObject jsonObject = new JSONObject(Response);
            int resCodeSignup = jsonObject.optJSONObject("data").optInt("code");
            jsonObject.optJSONObject("data").optString("msg");
            switch (resCodeSignup) {
                case 200:
                    Intent i = new Intent(context, Activity_add_to_cart_detail.class);
                    context.startActivity(i);
                    ((Activity_add_to_cart_detail) context).finish();
                    return;
                default:
                    return;
            }
        } catch (JSONException e) {
            // Unparsable replies show the JSONException message rather than the generic error
            // text.
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), e.getMessage(), context.getString(R.string.ok), false, "", null);
        }
    }
}
