/*
 * Binds a list of micro keys into editable rows (index, id, name, sequence) and turns row actions
 * into server requests: renaming a key, deleting it after a confirmation dialog, and swapping its
 * sequence with the key that holds the typed value. Every request first stores its code in the
 * static ACTION and then hands the shared responseListener to BaseAPIService. When the reply
 * arrives, onSuccess routes it by that code to one of three response handlers. For a sequence
 * edit, a touch records the old value and id, and a delayed runnable later checks the typed value
 * against maxValue. It then either restores the old value through a dialog or sends the swap. On a
 * reply code of 200, each handler starts AddMicroKey again and finishes the current activity
 * instead of changing the adapter's list in place.
 */
package com.zalravio.smilepleaseuser.adaptor;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalravio.smilepleaseuser.R;
import com.zalravio.smilepleaseuser.apiservice.BaseAPIService;
import com.zalravio.smilepleaseuser.interfaceclass.ResponseListener;
import com.zalravio.smilepleaseuser.model.MicroKeyData;
import com.zalravio.smilepleaseuser.utils.Utils;
import com.zalravio.smilepleaseuser.view.AddMicroKey;

import java.util.List;

import org.json.JSONObject;

import retrofit.RetrofitError;

public class MicroKeyAdapter extends RecyclerView.Adapter<MicroKeyAdapter.MyViewHolder> {
    /**
     * The keys shown, read by position for each row and scanned in full on every bind to find
     * maxValue; the adapter itself never adds or removes entries.
     */
    private List<MicroKeyData> microKeyList;
    /**
     * Used for dialogs, toasts and starting AddMicroKey, and cast to Activity in the response
     * handlers, so it must be an Activity.
     */
    private Context mContext;
    private final int DELETE_MICROKEY_REQUEST=1;
    private final int  UPDATE_MICROKEY_REQUEST=2;
    private final int  UPDATE_MICROKEY_SEQUENCE  =3;
    /**
     * Static, so every instance shares it; it holds the code of the request sent last, and the
     * reply is routed by whatever value it has when onSuccess runs; 0 matches no case.
     */
    private static int ACTION=0;
    private int mkPosition=0;
    /**
     * Largest sequence seen so far; it only grows, since each bind takes the max of its current
     * value and every key's sequence.
     */
    private int maxValue=0;
    /**
     * Sequence and id of the row last touched, captured before editing; they become the swap's
     * first key and second sequence, and oldseq is what the max-value dialog puts back.
     */
    private String oldseq="";
    private String oldmkId="";
    private String newseq="";
    private String newmkId="";
    /**
     * Shared by all three request kinds, so which handler runs depends only on ACTION at reply
     * time.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String response) {
            switch (ACTION){
                case DELETE_MICROKEY_REQUEST:
                    deleteMicroKeyResponse(response);
                    break;
                case UPDATE_MICROKEY_REQUEST:
                    updateMicroKeyResponse(response);
                    break;
                case UPDATE_MICROKEY_SEQUENCE:
                    updateMicroKeySequenceResponse(response);
                    break;
            }

        }

        @Override
        public void onFailure(RetrofitError response) {
            // Failures show the error's text whatever request was pending; ACTION is left as it
            // was.
            Utils.displayAlertDialog(mContext, "Error", "" + response,"OK",false,"",null);
        }
    };

    /** Sends the sequence typed last once typing has paused. */
    private final Handler typingHandler = new Handler();
    /**
     * One slot for all rows, so a new keystroke in any row cancels the send still waiting from
     * another row.
     */
    private Runnable pendingSequence;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView mkIndex, mkId;
        public EditText mkname,mkSequence;
        public ImageView mkDeleteIMG,mkUpdateIMG,mkSaveIMG;
        /**
         * Kept on the holder so the next bind of this recycled row can detach it before setting
         * new text.
         */
        TextWatcher sequenceWatcher;
        public MyViewHolder(View view) {
            super(view);

            mkIndex =  view.findViewById(R.id.micoKeyIndex);
            mkId =  view.findViewById(R.id.micoKeyID);
            mkname =  view.findViewById(R.id.micoKeyNameDisplay);
            mkSequence =  view.findViewById(R.id.micoKeySequenceDisplay);
            mkDeleteIMG =  view.findViewById(R.id.micoKeydeleteImg);
            mkUpdateIMG =  view.findViewById(R.id.micoKeyUpdateImg);
            mkSaveIMG =  view.findViewById(R.id.micoKeySaveImg);

        }
    }

    public MicroKeyAdapter(Context mContext, List<MicroKeyData> microKeyList) {
        this.mContext = mContext;
        this.microKeyList = microKeyList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so layout params from the row layout apply.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mico_key_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
       final MicroKeyData microKeyData = microKeyList.get(position);
        // The watcher of the key this row showed before must not hear the new key's sequence.
        holder.mkSequence.removeTextChangedListener(holder.sequenceWatcher);
        // Shown index is one-based: position 0 displays "1".
        int mkIndex=position+1;
        holder.mkIndex.setText(  "" + mkIndex );
        holder.mkname.setText( microKeyData.getMkName() );
        holder.mkId.setText( microKeyData.getMkId() );
        holder.mkSequence.setText(  microKeyData.getMkSequnce());
        // maxValue counts every key in the list, also those not yet scrolled into view; a sequence
        // that is not an integer throws here.
        for (MicroKeyData key : microKeyList) {
            // Example: sequences "3", "7", "5" give maxValue 7, which becomes the upper bound for
            // a typed sequence.
            maxValue=Math.max(maxValue,Integer.parseInt(key.getMkSequnce()));
        }

        holder.mkDeleteIMG.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText( mContext, "" + position, Toast.LENGTH_SHORT ).show();
            }
        } );
        // Turns the name into an editable field and shows the save button; the name is only sent
        // when save is tapped.
        holder.mkUpdateIMG.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.mkname.setEnabled(true);
                holder.mkSaveIMG.setVisibility(View.VISIBLE);
                holder.mkUpdateIMG.setVisibility(View.VISIBLE);
            }
        } );

        holder.mkSaveIMG.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.mkSaveIMG.setVisibility(View.VISIBLE);
                holder.mkUpdateIMG.setVisibility(View.VISIBLE);
                holder.mkname.setEnabled(false);
                // Sends the id text and the name as currently typed; the reply goes to
                // updateMicroKeyResponse through ACTION.
                requestForUpdateMicroKey(holder.mkId.getText().toString(),holder.mkname.getText().toString());

            }
        } );

        holder.mkDeleteIMG.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is deleted here; the request is sent only if the user confirms in the
                // dialog.
                saveDialogDelete(position,holder.mkId.getText().toString());
            }
        } );
        // Returning false lets the EditText still handle the touch (focus, cursor), while the
        // values before editing are recorded.
        holder.mkSequence.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                oldseq = holder.mkSequence.getText().toString();
                oldmkId=holder.mkId.getText().toString();
                return false;
            }
        } );
        // The watcher is stored and added in one step so the next bind of this holder can remove
        // exactly this instance.
        holder.mkSequence.addTextChangedListener( holder.sequenceWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The sequence is sent once typing pauses, so that a value of several digits can be
                // typed whole.
                typingHandler.removeCallbacks(pendingSequence);
                // Each keystroke replaces the pending runnable, so only the last change within
                // 1000 ms is sent. Example: typing "1" then "2" quickly sends "12" once.
                pendingSequence = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            newseq = holder.mkSequence.getText().toString().trim();
                            // Id of the key that already has the typed sequence, looked up by the
                            // sequence text; the map returns null when no key has it.
                            newmkId = AddMicroKey.getMkId_MAP.get( holder.mkSequence.getText().toString().trim() );
                            // Empty or non-digit text throws here; the catch below swallows it and
                            // nothing is sent.
                            int value = Integer.parseInt( newseq );
                            // Accepted range is 1 to maxValue. Example: with maxValue 7, typing 9
                            // or 0 opens the dialog, while 4 is sent.
                            if (value > maxValue || value<=0) {
                                saveDialogMaximumValue( holder.mkSequence );
                            } else {
                                // The touched key gets the new sequence and the key that held it
                                // gets the old one. Example: A had 2 and B has 5; typing 5 in A
                                // sends microId1=A, sequence1=5, microId2=B, sequence2=2.
                                requestForUpdateMicroKeySequence( oldmkId,newseq, newmkId,oldseq );

                            }
                        }catch (Exception e){

                        }
                    }
                };
                typingHandler.postDelayed(pendingSequence, 1000);
            }
        } );

    }

    /**
     * Sets the request code before the call so the reply reaches deleteMicroKeyResponse; a JSON or
     * request error is shown as text instead of being sent.
     */
    private void requestForDeleteMicroKey(int position,String id) {
         try {
             mkPosition=position;
             ACTION=DELETE_MICROKEY_REQUEST;
             JSONObject jsonObject=new JSONObject();
             jsonObject.put("microId",id );
             new BaseAPIService(mContext,"","deletemicrokey.php",jsonObject.toString(),responseListener,true);
         }catch (Exception e){
             Utils.displayAlertDialog(mContext, mContext.getString(R.string.app_name), "" + e,mContext.getString(R.string.ok),false,"",null);

         }
    }
    /**
     * Sends both halves of the swap in one request; the parameters arrive in the order the caller
     * built them, not in field order.
     */
    private void requestForUpdateMicroKeySequence(String old_mk_id,String new_seq,String new_mk_id,String old_seq) {
           try{
               ACTION=UPDATE_MICROKEY_SEQUENCE;
               JSONObject object=new JSONObject();
               object.put("microId1",old_mk_id );
               object.put("sequence1",new_seq );
               object.put("microId2",new_mk_id );
               object.put("sequence2",old_seq );
               new BaseAPIService(mContext,"","updatesequence.php",object.toString(),responseListener,true);
           }catch (Exception e){
               Utils.displayAlertDialog(mContext, mContext.getString(R.string.app_name), "" + e, mContext.getString(R.string.ok),false,"",null);
           }
    }

    private void requestForUpdateMicroKey(String id,String mkName) {
        try{
           ACTION=UPDATE_MICROKEY_REQUEST;
            JSONObject object=new JSONObject();
            object.put("microId",id );
            object.put("mkName",mkName );

            new BaseAPIService(mContext,"","updatemicrokey.php",object.toString(),responseListener,true);
        }catch (Exception e){
            Utils.displayAlertDialog(mContext, mContext.getString(R.string.app_name), "" + e, mContext.getString(R.string.ok),false,"",null);
        }
    }

    /**
     * Reads code and msg from the reply's "data" object. A reply that is not JSON or lacks "data"
     * throws and shows the generic unable-to-process message.
     */
    private void deleteMicroKeyResponse(String response) {
               try{
                   JSONObject jObject=new JSONObject(response);
                   int code=jObject.optJSONObject("data").optInt("code");
                   String message=jObject.optJSONObject("data").optString("msg");

                   switch(code)
                   {
                       case 200 :
                           Intent mkIntent=new Intent(mContext,AddMicroKey.class);
                           mkIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                           // The screen is restarted without animation and the current activity
                           // finished, so the next view shows the key list after the deletion.
                           mContext.startActivity(mkIntent);
                           ((Activity)mContext).finish();
                           break;
                       // 201, 202, 500 and any other code all show the server's msg under "Error";
                       // only 200 restarts the screen.
                       case 201:
                           Utils.displayAlertDialog(mContext, "Error", message,mContext.getString(R.string.ok),false,"",null);
                           break;
                       case 202:
                           Utils.displayAlertDialog(mContext, "Error", message,mContext.getString(R.string.ok),false,"",null);
                           break;
                       case 500:
                           Utils.displayAlertDialog(mContext, "Error", message,mContext.getString(R.string.ok),false,"",null);
                           break;
                       default:
                           Utils.displayAlertDialog(mContext, "Error", message,mContext.getString(R.string.ok),false,"",null);
                           break;
                   }
               }catch(Exception e)
               {
                   Utils.displayAlertDialog(mContext, mContext.getString(R.string.app_name), mContext.getString( R.string.unable_to_process_request) ,mContext.getString(R.string.ok),false,"",null);
               }
    }
    /**
     * Same reply format and outcomes as deleteMicroKeyResponse, for a rename.
     */
    private void updateMicroKeyResponse(String response) {
        try{
            JSONObject jObject=new JSONObject(response);
            int code=jObject.optJSONObject("data").optInt("code");
            String message=jObject.optJSONObject("data").optString("msg");

            switch(code)
            {
                case 200 :
                    Intent mkIntent=new Intent(mContext,AddMicroKey.class);
                    mkIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    mContext.startActivity(mkIntent);
                    ((Activity)mContext).finish();

                    break;
                case 201:
                    Utils.displayAlertDialog(mContext, "Error", message,mContext.getString(R.string.ok),false,"",null);
                    break;
                case 202:
                    Utils.displayAlertDialog(mContext, "Error", message,mContext.getString(R.string.ok),false,"",null);
                    break;
                case 500:
                    Utils.displayAlertDialog(mContext, "Error", message,mContext.getString(R.string.ok),false,"",null);
                    break;
                default:
                    Utils.displayAlertDialog(mContext, "Error", message,mContext.getString(R.string.ok),false,"",null);
                    break;
            }
        }catch(Exception e)
        {
            Utils.displayAlertDialog(mContext, mContext.getString(R.string.app_name), mContext.getString( R.string.unable_to_process_request) ,mContext.getString(R.string.ok),false,"",null);
        }
    }
    /**
     * Same reply format and outcomes as deleteMicroKeyResponse, for a sequence swap.
     */
    private void updateMicroKeySequenceResponse(String response) {
        try{
            JSONObject jObject=new JSONObject(response);
            int code=jObject.optJSONObject("data").optInt("code");
            String message=jObject.optJSONObject("data").optString("msg");

            switch(code)
            {
                case 200 :
                    Intent mkIntent=new Intent(mContext,AddMicroKey.class);
                    mkIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    mContext.startActivity(mkIntent);
                    ((Activity)mContext).finish();

                    break;
                case 201:
                    Utils.displayAlertDialog(mContext, "Error", message,mContext.getString(R.string.ok),false,"",null);
                    break;
                case 202:
                    Utils.displayAlertDialog(mContext, "Error", message,mContext.getString(R.string.ok),false,"",null);
                    break;
                case 500:
                    Utils.displayAlertDialog(mContext, "Error", message,mContext.getString(R.string.ok),false,"",null);
                    break;
                default:
                    Utils.displayAlertDialog(mContext, "Error", message,mContext.getString(R.string.ok),false,"",null);
                    break;
            }
        }catch(Exception e)
        {
            Utils.displayAlertDialog(mContext, mContext.getString(R.string.app_name), mContext.getString( R.string.unable_to_process_request) ,mContext.getString(R.string.ok),false,"",null);
        }
    }


    /**
     * The positive button is the only path to requestForDeleteMicroKey; "NO" just closes the
     * dialog.
     */
    public void saveDialogDelete(final int pos,final String mkID) {
        AlertDialog.Builder builder = new AlertDialog.Builder( mContext);
        builder.setTitle( "Confirmation Message" );
        builder.setMessage( "Are you sure you want to Delete?" );
        builder.setPositiveButton( "YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                requestForDeleteMicroKey(pos, mkID);
                dialog.dismiss();
            }
        } );
        builder.setNegativeButton( "NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        } );
        AlertDialog alert = builder.create();
        alert.show();

    }
    /**
     * Used when the typed sequence is out of range; OK writes oldseq back into the field that was
     * edited.
     */
    public void saveDialogMaximumValue(final EditText ed) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle( "Confirmation Message" );
        builder.setMessage( "You can not enter value greater than maximum sequence value" );
        builder.setPositiveButton( "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
               ed.setText(oldseq );
                dialog.dismiss();
            }
        } );
        AlertDialog alert = builder.create();
        alert.show();

    }

    @Override
    public int getItemCount() {
        return microKeyList.size();
    }
}
