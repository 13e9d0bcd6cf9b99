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
    private final int UPDATEQTY = 3;
    private final int REMOVE_CART_DETAIL = 2;
    int gtotal = 0;

    private SessionManagerSharedPref sharedPref = SessionManagerSharedPref.getInstance();
    private ArrayList<AddtocartList> list = null;
    Context context = null;
    List<AddtocartList> adv_list = null;
    /**
     * One listener serves both requests, routed by ACTION, so ACTION must be set before the
     * service is created.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String response) {
            Log.e("onSuccess: ", response);
            // ACTION is static, so it is shared by every instance; the last request started
            // decides how any response is handled. Value 2 means remove and 3 means update
            // quantity; the constant names run the other way from these branches.
            switch (Add_to_cart_detailAdapter.ACTION) {
                case 2:
                    Log.e("UPDATE_QTY: ", response);
                    Add_to_cart_detailAdapter.this.Removecartresponce(response);
                    return;
                case 3:
                    Log.e("CART: ", response);
                    Add_to_cart_detailAdapter.this.UpdateQtyResponce(response);
                    return;
                default:
                    return;
            }
        }

        @Override
        public void onFailure(RetrofitError response) {
            // Every failure shows the same generic dialog, whichever request failed.
            Utils.displayAlertDialog(Add_to_cart_detailAdapter.this.context, Add_to_cart_detailAdapter.this.context.getString(R.string.app_name), Add_to_cart_detailAdapter.this.context.getString(R.string.unable_to_process_request), Add_to_cart_detailAdapter.this.context.getString(R.string.ok), false, "", null);
        }
    };
    TextView advtotalRS;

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

    /**
     * list is a separate copy of adv_list, while the count and items come from adv_list itself.
     * The copy is used only to work out item ids.
     */
    public Add_to_cart_detailAdapter(Context context, List<AddtocartList> adv_list, TextView advtotalRS) {
        this.context = context;
        this.adv_list = adv_list;
        ArrayList<AddtocartList> arrayList = new ArrayList<>();
        this.list = arrayList;
        arrayList.addAll(adv_list);
        this.advtotalRS = advtotalRS;
    }

    @Override
    public int getCount() {
        return this.adv_list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.adv_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the item's index in the copy, found by equality. Duplicate entries share the
        // first index, and an item missing from the copy gets -1.
        return this.list.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final AddtocartList list = (AddtocartList) getItem(position);
        // A fresh row is inflated on every call and the recycled view is ignored, so listeners and
        // holder never outlive a single row.
        this.inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        View convertView = this.inflater.inflate(R.layout.activity_add_to_cart_row_list, null);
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
        // A product text of "null" or empty is shown as blank.
        if (holder.product.getText().toString().equalsIgnoreCase("") || holder.product.getText().toString().equalsIgnoreCase("null")) {
            holder.product.setText("");
        }
        holder.qty.setText(list.getQty());
        String ADV = "http://media.example/uploads/" + list.getProductimg();
        // Picasso gets a placeholder only when the image name contains "null". The URL is still
        // built from that name.
        if (list.getProductimg().contains("null")) {
            Picasso.with(this.context).load(ADV).placeholder(R.drawable.no_immage).into(holder.productimg);
        } else {
            Picasso.with(this.context).load(ADV).into(holder.productimg);
        }
        holder.category.setText(list.getCategory());
        holder.unit.setText(list.getUnit());
        holder.note.setText(list.getNote());
        status.setText(list.getStatus());
        holder.productimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                // These values are stored in adapter fields and shared preferences before the
                // details screen opens. advreg_id is sent as whatever the last cart action left
                // there, which may be null.
                Add_to_cart_detailAdapter.this.index = list.getIndex();
                Add_to_cart_detailAdapter.this.category_id = list.getCategory_id();
                Add_to_cart_detailAdapter.this.id = list.getId();
                Add_to_cart_detailAdapter.this.advName = list.getProduct();
                Add_to_cart_detailAdapter.this.imageId = list.getImg_id();
                Intent intent = new Intent(Add_to_cart_detailAdapter.this.context, AdvertiseDetails.class);
                intent.putExtra("id", Add_to_cart_detailAdapter.this.id);
                intent.putExtra("category_id", Add_to_cart_detailAdapter.this.category_id);
                intent.putExtra("reg_id", Add_to_cart_detailAdapter.this.advreg_id);
                intent.putExtra("index", Add_to_cart_detailAdapter.this.index);
                Add_to_cart_detailAdapter.this.sharedPref.setAdvRegistrationIdSpecific(Add_to_cart_detailAdapter.this.context, Add_to_cart_detailAdapter.this.advreg_id);
                Add_to_cart_detailAdapter.this.sharedPref.setAdvIdSpecific(Add_to_cart_detailAdapter.this.context, Add_to_cart_detailAdapter.this.id);
                Add_to_cart_detailAdapter.this.sharedPref.setAdvCateIdSpecific(Add_to_cart_detailAdapter.this.context, Add_to_cart_detailAdapter.this.category_id);
                Add_to_cart_detailAdapter.this.sharedPref.setAdvName(Add_to_cart_detailAdapter.this.context, Add_to_cart_detailAdapter.this.advName);
                Add_to_cart_detailAdapter.this.sharedPref.setAdvImageId(Add_to_cart_detailAdapter.this.context, Add_to_cart_detailAdapter.this.imageId);
                Add_to_cart_detailAdapter.this.context.startActivity(intent);
            }
        });
        holder.qty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog views are kept in adapter fields, so only the most recently opened
                // dialog's input is read by its OK handler.
                View dialog_layout = Add_to_cart_detailAdapter.this.inflater.inflate(R.layout.qty_input, null);
                Add_to_cart_detailAdapter.this.input = (EditText) dialog_layout.findViewById(R.id.input);
                Add_to_cart_detailAdapter.this.ok = (Button) dialog_layout.findViewById(R.id.ok);
                Add_to_cart_detailAdapter.this.cancel = (Button) dialog_layout.findViewById(R.id.cancel);
                final AlertDialog dialog = new AlertDialog.Builder(Add_to_cart_detailAdapter.this.context).create();
                Add_to_cart_detailAdapter.this.input.setText(holder.qty.getText().toString());
                dialog.setView(dialog_layout);
                dialog.setCancelable(false);
                dialog.show();
                Add_to_cart_detailAdapter.this.ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view2) {
                        // An empty entry or exactly "0" is rejected. Text such as "00" or a
                        // negative number still goes through.
                        if (Add_to_cart_detailAdapter.this.input.getEditableText().toString().equalsIgnoreCase("") || Add_to_cart_detailAdapter.this.input.getEditableText().toString().equalsIgnoreCase("0")) {
                            Toast.makeText(Add_to_cart_detailAdapter.this.context, "You must enter quntity", 0).show();
                            return;
                        }
                        holder.qty.setText(Add_to_cart_detailAdapter.this.input.getEditableText().toString());
                        Add_to_cart_detailAdapter.this.updateqtyvalue = holder.qty.getText().toString();
                        Add_to_cart_detailAdapter.this.advcart_id = list.getAdvCart_id();
                        Add_to_cart_detailAdapter.this.advreg_id = list.getAdvRegiId();
                        Add_to_cart_detailAdapter.this.updateQty(Add_to_cart_detailAdapter.this.updateqtyvalue, Add_to_cart_detailAdapter.this.advreg_id, Add_to_cart_detailAdapter.this.advcart_id);
                        dialog.cancel();
                    }
                });
                Add_to_cart_detailAdapter.this.cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view2) {
                        dialog.cancel();
                    }
                });
            }
        });
        holder.removecart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                Add_to_cart_detailAdapter.this.advcart_id = list.getAdvCart_id();
                Add_to_cart_detailAdapter.this.advreg_id = list.getAdvRegiId();
                Add_to_cart_detailAdapter.this.removeCartDetails(Add_to_cart_detailAdapter.this.advcart_id, Add_to_cart_detailAdapter.this.advreg_id);
            }
        });
        holder.addimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                // A blank or non-numeric quantity is refused with the same toast as "0".
                int add;
                try {
                    add = Integer.parseInt(holder.qty.getText().toString().trim()) + 1;
                } catch (NumberFormatException e) {
                    Toast.makeText(Add_to_cart_detailAdapter.this.context, "You must enter quntity", 0).show();
                    return;
                }
                Add_to_cart_detailAdapter.this.updateqtyvalue = String.valueOf(add);
                Add_to_cart_detailAdapter.this.advcart_id = list.getAdvCart_id();
                Add_to_cart_detailAdapter.this.advreg_id = list.getAdvRegiId();
                // Adding is refused when the shown quantity is "0", even though the new value
                // would be 1.
                if (!holder.qty.getText().toString().equalsIgnoreCase("") && !holder.qty.getText().toString().equalsIgnoreCase("0")) {
                    Add_to_cart_detailAdapter.this.updateQty(Add_to_cart_detailAdapter.this.updateqtyvalue, Add_to_cart_detailAdapter.this.advreg_id, Add_to_cart_detailAdapter.this.advcart_id);
                    return;
                }
                Toast.makeText(Add_to_cart_detailAdapter.this.context, "You must enter quntity", 0).show();
            }
        });
        holder.removeimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                // A shown quantity of 1 is not cut to 0: the guard tests the result too.
                int cut;
                try {
                    cut = Integer.parseInt(holder.qty.getText().toString().trim()) - 1;
                } catch (NumberFormatException e) {
                    Toast.makeText(Add_to_cart_detailAdapter.this.context, "You must enter quntity", 0).show();
                    return;
                }
                Add_to_cart_detailAdapter.this.updateqtyvalue = String.valueOf(cut);
                Add_to_cart_detailAdapter.this.advcart_id = list.getAdvCart_id();
                Add_to_cart_detailAdapter.this.advreg_id = list.getAdvRegiId();
                if (cut > 0 && !holder.qty.getText().toString().equalsIgnoreCase("") && !holder.qty.getText().toString().equalsIgnoreCase("0")) {
                    Add_to_cart_detailAdapter.this.updateQty(Add_to_cart_detailAdapter.this.updateqtyvalue, Add_to_cart_detailAdapter.this.advreg_id, Add_to_cart_detailAdapter.this.advcart_id);
                    return;
                }
                Toast.makeText(Add_to_cart_detailAdapter.this.context, "You must enter quntity", 0).show();
            }
        });
        holder.update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                // The quantity field stays disabled after this; the screen is only re-enabled when
                // the activity is restarted on success.
                holder.qty.setEnabled(false);
                Add_to_cart_detailAdapter.this.updateqtyvalue = holder.qty.getText().toString().trim();
                Add_to_cart_detailAdapter.this.advcart_id = list.getAdvCart_id();
                Add_to_cart_detailAdapter.this.advreg_id = list.getAdvRegiId();
                if (!holder.qty.getText().toString().equalsIgnoreCase("") && !holder.qty.getText().toString().equalsIgnoreCase("0")) {
                    Add_to_cart_detailAdapter.this.updateQty(Add_to_cart_detailAdapter.this.updateqtyvalue, Add_to_cart_detailAdapter.this.advreg_id, Add_to_cart_detailAdapter.this.advcart_id);
                    return;
                }
                Toast.makeText(Add_to_cart_detailAdapter.this.context, "You must enter quntity", 0).show();
            }
        });
        return convertView;
    }

    /**
     * Sets ACTION to 3 before the request is made. Any JSON or request-setup exception shows the
     * generic error dialog.
     */
    public void updateQty(String advadd, String advreg_id, String advcart_id) {
        try {
            ACTION = 3;
            JSONObject inputObj = new JSONObject();
            inputObj.put("advreg_id", advreg_id);
            inputObj.put("adv_qty", advadd);
            inputObj.put("cart_id", advcart_id);
            // The "" argument and endpoint name are passed as they stand; the response arrives
            // through responseListener.
            new BaseAPIService(this.context, "", "update_qty_totalprice.php", inputObj.toString(), this.responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(this.context, this.context.getString(R.string.app_name), this.context.getString(R.string.unable_to_process_request), this.context.getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Sets ACTION to 2 so the shared listener handles the response as a removal.
     */
    private void removeCartDetails(String cart_id, String advreg_id) {
        try {
            ACTION = 2;
            JSONObject inputObj = new JSONObject();
            inputObj.put("advreg_id", advreg_id);
            inputObj.put("cart_id", cart_id);
            new BaseAPIService(this.context, "", "delete_cart_adv_detail.php", inputObj.toString(), this.responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(this.context, this.context.getString(R.string.app_name), this.context.getString(R.string.unable_to_process_request), this.context.getString(R.string.ok), false, "", null);
        }
    }

    public void setOnDataChangeListener(OnDataChangeListener mOnDataChangeListener) {
        this.mOnDataChangeListener = mOnDataChangeListener;
    }

    /**
     * Handles the remove response. Only code 200 acts; other codes are ignored silently, and their
     * message is read but not used.
     */
    public void Removecartresponce(String Response) {
        try {
            JSONObject jsonObject = new JSONObject(Response);
            // optJSONObject returns null when "data" is missing, so a reply without it throws
            // NullPointerException, which this JSONException catch does not cover.
            int resCodeSignup = jsonObject.optJSONObject("data").optInt("code");
            jsonObject.optJSONObject("data").optString("msg");
            switch (resCodeSignup) {
                case 200:
                    Toast.makeText(this.context, "Your product is remove from the cart.", 0).show();
                    Intent i = new Intent(this.context, Activity_add_to_cart_detail.class);
                    // Reloads the cart by starting a new instance of the screen and finishing the
                    // current one. This cast means the adapter only works when its context is an
                    // Activity_add_to_cart_detail.
                    this.context.startActivity(i);
                    ((Activity_add_to_cart_detail) this.context).finish();
                    return;
                default:
                    return;
            }
        } catch (JSONException e) {
            // Shows the parser's exception message to the user when the reply is not valid JSON.
            Utils.displayAlertDialog(this.context, this.context.getString(R.string.app_name), e.getMessage(), this.context.getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Handles the quantity update response the same way: code 200 reloads the cart screen, and
     * anything else does nothing.
     */
    public void UpdateQtyResponce(String Response) {
        try {
            JSONObject jsonObject = new JSONObject(Response);
            int resCodeSignup = jsonObject.optJSONObject("data").optInt("code");
            jsonObject.optJSONObject("data").optString("msg");
            switch (resCodeSignup) {
                case 200:
                    Intent i = new Intent(this.context, Activity_add_to_cart_detail.class);
                    this.context.startActivity(i);
                    ((Activity_add_to_cart_detail) this.context).finish();
                    return;
                default:
                    return;
            }
        } catch (JSONException e) {
            Utils.displayAlertDialog(this.context, this.context.getString(R.string.app_name), e.getMessage(), this.context.getString(R.string.ok), false, "", null);
        }
    }
}
