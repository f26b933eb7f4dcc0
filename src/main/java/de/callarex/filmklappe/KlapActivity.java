/*
 * Runs a digital film clapperboard on one screen. It has labels and fields for scene, camera,
 * take, title, frame rate, lens and LUT, three toggle icons, and a countdown that ends with a
 * timestamp, a colour change and a clap sound. The klap layout's Integer tag holds the mode: 1 is
 * armed and 0 is after a clap. onClick starts the countdown from 1, and res() turns it back to 1,
 * advancing the take when auto counting is on, so touching most controls after a clap re-arms the
 * board. Label texts, toggle tags and the countdown length live in the private "save" preferences
 * file, display options come from the default preferences, and the settings screen's result codes
 * trigger save(), load(), reset() or buy().
 */
package de.callarex.filmklappe;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself is the click listener only for the klap layout; every other view gets its
 * own anonymous listener in onCreate.
 */
public class KlapActivity extends Activity implements OnClickListener {


    private static final int RESULT_SETTINGS = 1;
    /**
     * Countdown length in whole seconds, shown as "0" + dreiI + ".000" by res(). It is set by the
     * countdown dialog, restored from key "drei" in onCreate with 3 as default, and set back to 3
     * by reset().
     */
    Integer dreiI = 3;
    /**
     * Every assignment in this class points these at the "save" file and a fresh editor from it;
     * the support prompt in onClick and the purchase result both go through them to read and write
     * "nev".
     */
    SharedPreferences shared_preferences;
    SharedPreferences.Editor shared_preferences_editor;
    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected; buy() calls it
     * directly, and onDestroy only unbinds while it is non-null.
     */
    IInAppBillingService mService;
    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            // Wraps the raw binder in the billing AIDL interface so buy() can call getSkuDetails
            // and getBuyIntent on it.
            mService = IInAppBillingService.Stub.asInterface(service);

        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Steps run in a fixed order: bind billing, look up views, attach listeners, then restore
        // dreiI and call load() and res(). Listeners are attached before load(), so the label
        // texts load() sets fire their save watchers, which write the same values back into
        // "save".
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_klap);

        // support dev
        Intent serviceIntent =
                new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Setting the package limits the implicit bind intent to the Play Store app's billing
        // service.
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, mServiceConn, BIND_AUTO_CREATE);

        // init xml
        final LinearLayout klap = (LinearLayout) findViewById(R.id.klap);
        klap.setOnClickListener(this);
        // Tag 1 starts the board armed, so the first tap on it goes to the countdown branch of
        // onClick.
        klap.setTag(Integer.valueOf(1));
        final EditText szET = (EditText)findViewById(R.id.editText1);
        final EditText tkET = (EditText)findViewById(R.id.editText3);
        final EditText cmET = (EditText)findViewById(R.id.editText2);
        final EditText tlET = (EditText)findViewById(R.id.titelT);
        final TextView drei = (TextView)findViewById(R.id.drei);
        final TextView szene = (TextView)findViewById(R.id.szene);
        final TextView cam = (TextView)findViewById(R.id.cam);
        final TextView take = (TextView)findViewById(R.id.take);
        final TextView fpsT = (TextView)findViewById(R.id.fpsT);
        final TextView lensT = (TextView)findViewById(R.id.lensT);
        final TextView lutT = (TextView)findViewById(R.id.lutT);
        final TextView fpsET = (TextView)findViewById(R.id.fpsET);
        final TextView lensET = (TextView)findViewById(R.id.lensET);
        final TextView lutET = (TextView)findViewById(R.id.lutET);
        final TextView titel = (TextView)findViewById(R.id.titel);
        final ImageView mos = (ImageView) findViewById(R.id.mos);
        final ImageView inex = (ImageView) findViewById(R.id.inex);
        final ImageView dnd = (ImageView) findViewById(R.id.dnd);
        ImageView sett = (ImageView) findViewById(R.id.sett);


        //listeners
        sett.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                try{
                    Intent i = new Intent(getBaseContext(), SettingsActivity.class);
                    // Request code 265 is what onActivityResult tests for settings results; the
                    // result code then selects buy, save, load, reset or reopening settings.
                    startActivityForResult(i, 265);
                } catch(Exception e){
                    Toast.makeText(getBaseContext(), "menu error occurred\n"+e.getCause()+
                            " \n" +
                            "please check your device and send an email to the developer", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Each toggle keeps its state as an Integer view tag. load() replaces these starting
        // values with saved ones, and save() writes them under "mos", "inex" and "dnd".
        mos.setTag(Integer.valueOf(0));
        inex.setTag(Integer.valueOf(0));
        dnd.setTag(Integer.valueOf(0));
        mos.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two-state toggle: tag 0 switches to 1 and shows mos, tag 1 switches to 0 and
                // shows nmos. Any other tag value changes nothing.
                Integer tagm = (Integer) mos.getTag();
                if(tagm == 0){
                    mos.setTag(Integer.valueOf(1));
                    mos.setImageResource(R.drawable.mos);
                }else if (tagm == 1){
                    mos.setTag(Integer.valueOf(0));
                    mos.setImageResource(R.drawable.nmos);
                }
                // After a clap (tag 0), changing a toggle re-arms the board through res(), which
                // also advances the take if auto counting is on; on an armed board the toggle only
                // changes its icon.
                if((Integer)klap.getTag() == 0){
                    res();
                }
            }
        });
        inex.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same two-state toggle as mos: 0 becomes 1 with the ex image, 1 becomes 0 with
                // the in image.
                Integer tagi = (Integer) inex.getTag();
                if (tagi == 0){
                    inex.setTag(Integer.valueOf(1));
                    inex.setImageResource(R.drawable.ex);
                }else if (tagi == 1){

                    inex.setTag(Integer.valueOf(0));
                    inex.setImageResource(R.drawable.in);
                }
                if((Integer)klap.getTag() == 0){
                    res();
                }
            }
        });
        dnd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three-state cycle 0 → 1 → 2 → 0, shown as day, night and dawn; load() and
                // reset() map the same numbers to the same images.
                Integer tagd = (Integer) dnd.getTag();
                if (tagd == 0){
                    dnd.setTag(Integer.valueOf(1));
                    dnd.setImageResource(R.drawable.night);
                }else if (tagd == 1){

                    dnd.setTag(Integer.valueOf(2));
                    dnd.setImageResource(R.drawable.dawn);
                }else if (tagd == 2){

                    dnd.setTag(Integer.valueOf(0));
                    dnd.setImageResource(R.drawable.day);
                }
                if((Integer)klap.getTag() == 0){
                    res();
                }
            }
        });
        szene.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a label opens a one-line dialog prefilled with the label's text and
                // limited to 10 characters.
                final EditText input = new EditText(KlapActivity.this);
                input.setMaxLines(1);
                input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
                input.setGravity(Gravity.CENTER);
                input.setText(szene.getText());
                new AlertDialog.Builder(KlapActivity.this)
                        .setTitle(getResources().getString(R.string.szeneT))
                        .setView(input)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Editable value = input.getText();
                                // Ok stores the text upper-cased ("sc 4" becomes "SC 4") and calls
                                // res(), so a confirmed edit re-arms a clapped board and advances
                                // its take when auto counting is on. X leaves the label as it was.
                                szene.setText(value.toString().toUpperCase());
                                res();
                            }
                        })
                        .setNegativeButton("X", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Canceled.
                            }
                        }).show();
            }
        });
        cam.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText input = new EditText(KlapActivity.this);
                input.setMaxLines(1);
                input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
                input.setGravity(Gravity.CENTER);
                input.setText(cam.getText());
                new AlertDialog.Builder(KlapActivity.this)
                        .setTitle(getResources().getString(R.string.camT))
                        .setView(input)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Editable value = input.getText();
                                cam.setText(value.toString().toUpperCase());
                                res();
                            }
                        })
                        .setNegativeButton("X", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Canceled.
                            }
                        }).show();
            }
        });
        take.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText input = new EditText(KlapActivity.this);
                input.setMaxLines(1);
                input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
                input.setGravity(Gravity.CENTER);
                input.setText(take.getText());
                new AlertDialog.Builder(KlapActivity.this)
                        .setTitle(getResources().getString(R.string.takeT))
                        .setView(input)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Editable value = input.getText();
                                take.setText(value.toString().toUpperCase());
                                res();
                            }
                        })
                        .setNegativeButton("X", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Canceled.
                            }
                        }).show();
            }
        });
        titel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText input = new EditText(KlapActivity.this);
                // The title dialog allows two lines and 25 characters, unlike the 10-character
                // labels.
                input.setMaxLines(2);
                input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(25) });
                input.setGravity(Gravity.CENTER);
                input.setText(titel.getText());
                new AlertDialog.Builder(KlapActivity.this)
                        .setTitle(getResources().getString(R.string.titelT))
                        .setView(input)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Editable value = input.getText();
                                titel.setText(value.toString().toUpperCase());
                                res();
                            }
                        })
                        .setNegativeButton("X", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Canceled.
                            }
                        }).show();
            }
        });
        fpsT.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Frame rate, lens and LUT labels use the same dialog but keep the text exactly as
                // typed, with no upper-casing.
                final EditText input = new EditText(KlapActivity.this);
                input.setMaxLines(1);
                input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
                input.setGravity(Gravity.CENTER);
                input.setText(fpsT.getText());
                new AlertDialog.Builder(KlapActivity.this)
                        .setTitle(getResources().getString(R.string.fpsT))
                        .setView(input)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Editable value = input.getText();
                                fpsT.setText(value.toString());
                                res();
                            }
                        })
                        .setNegativeButton("X", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Canceled.
                            }
                        }).show();
            }
        });
        lensT.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText input = new EditText(KlapActivity.this);
                input.setMaxLines(1);
                input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
                input.setGravity(Gravity.CENTER);
                input.setText(lensT.getText());
                new AlertDialog.Builder(KlapActivity.this)
                        .setTitle(getResources().getString(R.string.lensT))
                        .setView(input)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Editable value = input.getText();
                                lensT.setText(value.toString());
                                res();
                            }
                        })
                        .setNegativeButton("X", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Canceled.
                            }
                        }).show();
            }
        });
        lutT.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText input = new EditText(KlapActivity.this);
                input.setMaxLines(1);
                input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
                input.setGravity(Gravity.CENTER);
                input.setText(lutT.getText());
                new AlertDialog.Builder(KlapActivity.this)
                        .setTitle(getResources().getString(R.string.lutT))
                        .setView(input)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Editable value = input.getText();
                                lutT.setText(value.toString());
                                res();
                            }
                        })
                        .setNegativeButton("X", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Canceled.
                            }
                        }).show();
            }
        });
        drei.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown dialog accepts digits only, at most five, so Integer.valueOf below
                // cannot fail and dreiI * 1000 stays in int range; it is not prefilled.
                final EditText input = new EditText(KlapActivity.this);
                input.setMaxLines(1);
                input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(5) });
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                input.setGravity(Gravity.CENTER);
                new AlertDialog.Builder(KlapActivity.this)
                        .setTitle(getResources().getString(R.string.drei))
                        .setView(input)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Editable value = input.getText();
                                // Ok with "5" shows "05.000" and sets dreiI to 5. Empty input
                                // shows "00.000" and sets 0 seconds, and a zero-length
                                // CountDownTimer calls onFinish without ticking.
                                if(value.length()>0) {
                                    drei.setText("0"+value + ".000");
                                    dreiI = Integer.valueOf(value.toString());
                                }else{
                                    drei.setText("00.000");
                                    dreiI = 0;
                                }
                                // res() rewrites the countdown text from dreiI, which fires the
                                // drei watcher again so the "drei" preference ends up holding the
                                // value just entered.
                                res();
                            }
                        })
                        .setNegativeButton("X", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }).show();
            }
        });
        // Scene and camera number fields both go through autochange() on every change, which may
        // seed the take with 1 and re-arms a clapped board.
        szET.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                autochange();
            }
        });
        cmET.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                autochange();
            }
        });
        tkET.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A take edit sets the tag to 1 before calling res(), so res() skips its auto
                // increment and the number the user typed stays as typed. Because res() also sets
                // the tag before writing this field, its own setText does not come back through
                // here.
                if((Integer)klap.getTag() == 0){
                    klap.setTag(Integer.valueOf(1));
                    res();
                }
            }
        });
        tlET.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Title, frame rate, lens and LUT fields only re-arm a clapped board; res() still
                // advances the take then if auto counting is on.
                if((Integer)klap.getTag() == 0){
                    res();
                }
            }
        });
        szene.addTextChangedListener(new TextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                //save to preferences
                shared_preferences = getSharedPreferences("save", MODE_PRIVATE);
                shared_preferences_editor = shared_preferences.edit();
                shared_preferences_editor.putString("szene", szene.getText().toString());
                shared_preferences_editor.commit();

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {}
            @Override
            public void afterTextChanged(Editable s)
            {}
        }
        );
        cam.addTextChangedListener(new TextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                //save to preferences
                shared_preferences = getSharedPreferences("save", MODE_PRIVATE);
                shared_preferences_editor = shared_preferences.edit();
                shared_preferences_editor.putString("cam", cam.getText().toString());
                shared_preferences_editor.commit();

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {}
            @Override
            public void afterTextChanged(Editable s)
            {}
        }
        );
        take.addTextChangedListener(new TextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                //save to preferences
                shared_preferences = getSharedPreferences("save", MODE_PRIVATE);
                shared_preferences_editor = shared_preferences.edit();
                shared_preferences_editor.putString("take", take.getText().toString());
                shared_preferences_editor.commit();

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {}
            @Override
            public void afterTextChanged(Editable s)
            {}
        }
        );
        titel.addTextChangedListener(new TextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                //save to preferences
                shared_preferences = getSharedPreferences("save", MODE_PRIVATE);
                shared_preferences_editor = shared_preferences.edit();
                shared_preferences_editor.putString("titeltitel", titel.getText().toString());
                shared_preferences_editor.commit();

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {}
            @Override
            public void afterTextChanged(Editable s)
            {}
        }
        );
        fpsT.addTextChangedListener(new TextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                //save to preferences
                shared_preferences = getSharedPreferences("save", MODE_PRIVATE);
                shared_preferences_editor = shared_preferences.edit();
                shared_preferences_editor.putString("fps", fpsT.getText().toString());
                shared_preferences_editor.commit();

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {}
            @Override
            public void afterTextChanged(Editable s)
            {}
        }
        );
        lensT.addTextChangedListener(new TextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                //save to preferences
                shared_preferences = getSharedPreferences("save", MODE_PRIVATE);
                shared_preferences_editor = shared_preferences.edit();
                shared_preferences_editor.putString("lens", lensT.getText().toString());
                shared_preferences_editor.commit();

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {}
            @Override
            public void afterTextChanged(Editable s)
            {}
        }
        );
        lutT.addTextChangedListener(new TextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                //save to preferences
                shared_preferences = getSharedPreferences("save", MODE_PRIVATE);
                shared_preferences_editor = shared_preferences.edit();
                shared_preferences_editor.putString("lut", lutT.getText().toString());
                shared_preferences_editor.commit();

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {}
            @Override
            public void afterTextChanged(Editable s)
            {}
        }
        );
        fpsET.addTextChangedListener(new TextWatcher(){
                                         @Override
                                         public void onTextChanged(CharSequence s, int start, int before, int count)
                                         {
                                             if((Integer)klap.getTag() == 0){
                                                 res();
                                             }
                                         }
                                         @Override
                                         public void beforeTextChanged(CharSequence s, int start, int count, int after)
                                         {}
                                         @Override
                                         public void afterTextChanged(Editable s)
                                         {}
                                     }
        );
        lensET.addTextChangedListener(new TextWatcher(){
                                          @Override
                                          public void onTextChanged(CharSequence s, int start, int before, int count)
                                          {
                                              if((Integer)klap.getTag() == 0){
                                                  res();
                                              }
                                          }
                                          @Override
                                          public void beforeTextChanged(CharSequence s, int start, int count, int after)
                                          {}
                                          @Override
                                          public void afterTextChanged(Editable s)
                                          {}
                                      }
        );
        lutET.addTextChangedListener(new TextWatcher(){
                                         @Override
                                         public void onTextChanged(CharSequence s, int start, int before, int count)
                                         {
                                             if((Integer)klap.getTag() == 0){
                                                 res();
                                             }
                                         }
                                         @Override
                                         public void beforeTextChanged(CharSequence s, int start, int count, int after)
                                         {}
                                         @Override
                                         public void afterTextChanged(Editable s)
                                         {}
                                     }
        );

        drei.addTextChangedListener(new TextWatcher(){
                                         @Override
                                         public void onTextChanged(CharSequence s, int start, int before, int count)
                                         {
                                             //save to preferences
                                             shared_preferences = getSharedPreferences("save", MODE_PRIVATE);
                                             shared_preferences_editor = shared_preferences.edit();
                                             // Writes dreiI, not the shown text, under "drei". The
                                             // watcher also fires on each countdown tick, because
                                             // onTick rewrites this text.
                                             shared_preferences_editor.putInt("drei", dreiI);
                                             shared_preferences_editor.commit();

                                         }
                                         @Override
                                         public void beforeTextChanged(CharSequence s, int start, int count, int after)
                                         {}
                                         @Override
                                         public void afterTextChanged(Editable s)
                                         {}
                                     }
        );

        //swipe up/down to count
        szET.setOnTouchListener(new OnSwipeTouchListener(this) {
            // Swipe up adds 1 to the number in the field: "7" becomes "8". If the text is not a
            // number, an empty field becomes "1" and any other text stays. The setText fires the
            // field's watcher, which for scene and camera is autochange().
            public void onSwipeTop() {
                szET.setEnabled(false);
                try{Integer top = Integer.parseInt(szET.getText().toString())+1;
                    szET.setText(top.toString());
                }catch (Exception e){
                    if(szET.getText().length()<1)
                        szET.setText("1");
                }
                szET.setEnabled(true);
            }
            // Swipe down subtracts 1 and stops at 0: "1" and "0" both give "0". Empty or
            // non-numeric text is left unchanged because the parse failure is ignored.
            public void onSwipeBottom() {
                szET.setEnabled(false);
                try{
                    Integer bottom = Integer.parseInt(szET.getText().toString())-1;
                    if(bottom<0)
                        szET.setText("0");
                    else
                        szET.setText(bottom.toString());
                }catch (Exception e){

                }
                szET.setEnabled(true);
            }
        });
        tkET.setOnTouchListener(new OnSwipeTouchListener(this) {
            // Same swipe counting for the take; its setText fires the take watcher, which re-arms
            // a clapped board without a second auto increment.
            public void onSwipeTop() {
                tkET.setEnabled(false);
                try{Integer top = Integer.parseInt(tkET.getText().toString())+1;
                    tkET.setText(top.toString());
                }catch (Exception e){
                    if(tkET.getText().length()<1)
                        tkET.setText("1");
                }
                tkET.setEnabled(true);
            }
            public void onSwipeBottom() {
                tkET.setEnabled(false);
                try{
                    Integer bottom = Integer.parseInt(tkET.getText().toString())-1;
                    if(bottom<0)
                        tkET.setText("0");
                    else
                        tkET.setText(bottom.toString());
                }catch (Exception e){

                }
                tkET.setEnabled(true);
            }
        });
        cmET.setOnTouchListener(new OnSwipeTouchListener(this) {
            public void onSwipeTop() {
                cmET.setEnabled(false);
                try{Integer top = Integer.parseInt(cmET.getText().toString())+1;
                    cmET.setText(top.toString());
                }catch (Exception e){
                    if(cmET.getText().length()<1)
                        cmET.setText("1");
                }
                cmET.setEnabled(true);
            }
            public void onSwipeBottom() {
                cmET.setEnabled(false);
                try{
                    Integer bottom = Integer.parseInt(cmET.getText().toString())-1;
                    if(bottom<0)
                        cmET.setText("0");
                    else
                        cmET.setText(bottom.toString());
                }catch (Exception e){

                }
                cmET.setEnabled(true);
            }
        });

        // dreiI is restored before load() because load() ends in res(), which prints the countdown
        // text from dreiI.
        shared_preferences = getSharedPreferences("save", MODE_PRIVATE);
        dreiI = shared_preferences.getInt("drei", 3);
        load();
        // load() has already called res(), so the tag is 1 here and this call only re-applies the
        // settings and the armed colours.
        res();
    }

    /**
     * Shared handler for scene and camera edits; "auto" in the default preferences defaults to
     * true.
     */
    private void autochange() {
        final LinearLayout klap = (LinearLayout) findViewById(R.id.klap);
        final EditText tkET = (EditText)findViewById(R.id.editText3);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Boolean auto = prefs.getBoolean("auto", true);
        try{
            // With auto counting on and an empty take, the take is seeded with "1". That setText
            // fires the take watcher, which sets the tag to 1 and calls res() on a clapped board,
            // so the check below then finds tag 1 and does nothing more.
            if(auto && tkET.length()==0){
                tkET.setText("1");
            }
            if((Integer)klap.getTag() == 0){
                res();
            }
        }catch (Exception e){
            // Any exception from the seeding or from res() is shown as a long toast instead of
            // being thrown further.
            Toast.makeText(getBaseContext(), "swipe error\nplease check for alphanumeric input and send an email to the developer", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Works in two steps, both with API version 3 and item "developersupported". A background
     * thread queries the item details. Then, on the calling thread, a buy intent is requested and
     * Play's purchase screen is started with request code 1001, which onActivityResult handles.
     */
    private void buy() { //inapp-purchase
        // ask for item info
        new Thread(new Runnable() {
            public void run() {
                // The details query takes its item ids as a string list under "ITEM_ID_LIST" and
                // runs off the UI thread, since it is a remote call into the Play service.
                ArrayList<String> skuList = new ArrayList<String> ();
                skuList.add("developersupported");
                Bundle querySkus = new Bundle();
                querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
                Bundle skuDetails;
                try {
                    skuDetails = mService.getSkuDetails(3,getPackageName(), "inapp", querySkus);

                    // Check the response code.

                    int response = skuDetails.getInt("RESPONSE_CODE");
                    // A response code of 0 is the billing API's success value; any other code
                    // skips the parsing.
                    if (response == 0) {
                        ArrayList<String> responseList  = skuDetails.getStringArrayList("DETAILS_LIST");

                        // Each list entry is a JSON string from which productId and price are
                        // read; a malformed entry throws JSONException, which ends the loop and is
                        // only printed.
                        for (String thisResponse : responseList) {
                            JSONObject object = new JSONObject(thisResponse);
                            String sku = object.getString("productId");
                            String price = object.getString("price");
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        Bundle buyIntentBundle;
        try {
            // The buy intent is requested without waiting for the thread above, since nothing here
            // uses its results; the last argument is the developer payload passed to Play.
            buyIntentBundle = mService.getBuyIntent(3,getPackageName(), "developersupported", "inapp", "payed");
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // The three zeros are the flagsMask, flagsValues and extraFlags arguments of
            // startIntentSenderForResult; 1001 routes the result to the purchase branch of
            // onActivityResult.
            startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), Integer.valueOf(0),Integer.valueOf(0), Integer.valueOf(0));
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Simulator Layout
        final TextView drei = (TextView)findViewById(R.id.drei);
        final ImageView oben = (ImageView)findViewById(R.id.klap_o);
        final LinearLayout klap = (LinearLayout) findViewById(R.id.klap);
        final LinearLayout klappe = (LinearLayout) findViewById(R.id.klappe);
        final LinearLayout extra = (LinearLayout) findViewById(R.id.extra);
        final RelativeLayout streifen = (RelativeLayout) findViewById(R.id.streifen);
        final RelativeLayout streifen2 = (RelativeLayout) findViewById(R.id.streifen2);
        final RelativeLayout streifen5 = (RelativeLayout) findViewById(R.id.streifen5);
        final RelativeLayout streifen6 = (RelativeLayout) findViewById(R.id.streifen6);
        final RelativeLayout streifen7 = (RelativeLayout) findViewById(R.id.streifen7);
        final RelativeLayout streifen8 = (RelativeLayout) findViewById(R.id.streifen8);
        final RelativeLayout streifen9 = (RelativeLayout) findViewById(R.id.streifen9);
        final ImageView mos = (ImageView) findViewById(R.id.mos);
        final ImageView inex = (ImageView) findViewById(R.id.inex);
        final ImageView dnd = (ImageView) findViewById(R.id.dnd);

        final TextView sz = (TextView)findViewById(R.id.szene);
        final TextView tk = (TextView)findViewById(R.id.take);
        final TextView fpsT = (TextView)findViewById(R.id.fpsT);
        final TextView lensT = (TextView)findViewById(R.id.lensT);
        final TextView lutT = (TextView)findViewById(R.id.lutT);
        final TextView cm = (TextView)findViewById(R.id.cam);
        final EditText szET = (EditText)findViewById(R.id.editText1);
        final EditText tkET = (EditText)findViewById(R.id.editText3);
        final EditText cmET = (EditText)findViewById(R.id.editText2);
        final EditText fpsET = (EditText)findViewById(R.id.fpsET);
        final EditText lensET = (EditText)findViewById(R.id.lensET);
        final EditText lutET = (EditText)findViewById(R.id.lutET);
        final TextView tl = (TextView)findViewById(R.id.titel);
        final EditText tlET = (EditText)findViewById(R.id.titelT);
        // settings

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // These settings are string values tested with contains(), "0" before "1". A value
        // containing neither keeps the defaults: 24-hour time, no colour change and no sound.
        final   String zeit =  prefs.getString("time", "0");
        final   String video =  prefs.getString("video", "0");
        final   String audio =  prefs.getString("audio", "0");

        if((Integer)klap.getTag() == 1){
            // Armed branch: the top image switches to klap_clear and the tag flips to 0 before the
            // timer starts. Every control is disabled, and disabled views ignore taps, so neither
            // the board nor any field or toggle can be used until onFinish enables them again.
            oben.setImageResource(R.drawable.klap_clear);
            klap.setTag(Integer.valueOf(0));
            mos.setEnabled(false);
            inex.setEnabled(false);
            dnd.setEnabled(false);
            drei.setEnabled(false);
            klap.setEnabled(false);

            sz.setEnabled(false);
            tk.setEnabled(false);
            fpsT.setEnabled(false);
            lensT.setEnabled(false);
            lutT.setEnabled(false);
            cm.setEnabled(false);
            szET.setEnabled(false);
            tkET.setEnabled(false);
            cmET.setEnabled(false);
            fpsET.setEnabled(false);
            lensET.setEnabled(false);
            lutET.setEnabled(false);
            tl.setEnabled(false);
            tlET.setEnabled(false);
            // Seconds to milliseconds: 3 gives 3000. With five digits at most, this is at most
            // 99,999,000, within int range.
            //countdown
            new CountDownTimer(dreiI * 1000, 1) {
                // Shows the remaining time as seconds and zero-padded milliseconds: 2345 ms gives
                // "02.345", and 12045 ms gives "012.045".
                public void onTick(long millisUntilFinished) {
                    drei.setText("0" + Long.toString(millisUntilFinished / 1000) + "." + String.format("%03d", millisUntilFinished - ((millisUntilFinished / 1000) * 1000)));
                }

                // Replaces the countdown with the current time, applies the clap colours, plays
                // the sound and enables the controls. The tag stays 0, so the next tap on the
                // board takes the res() branch instead of starting another countdown.
                public void onFinish() {
                    //calc  time
                    Calendar ca = Calendar.getInstance();
                    SimpleDateFormat daf = new SimpleDateFormat("HH:mm:ss");
                    // "time" containing "0" gives a 24-hour "HH:mm:ss" stamp. Containing "1" gives
                    // a 12-hour "hh:mm:ss a" stamp with an AM/PM marker.
                    if(zeit.contains("0")){
                        daf = new SimpleDateFormat("HH:mm:ss");
                    }else if(zeit.contains("1")){
                        daf = new SimpleDateFormat("hh:mm:ss a");
                    }
                    String getime = daf.format(ca.getTime());
                    drei.setText(getime);
                    // The top image goes back from klap_clear to klap_o as the countdown ends.
                    oben.setImageResource(R.drawable.klap_o);

                    // color vid

                    if(video.contains("0")) {
                        //bw
                        szET.setBackgroundColor(getResources().getColor(R.color.weis));
                        cmET.setBackgroundColor(getResources().getColor(R.color.weis));
                        tkET.setBackgroundColor(getResources().getColor(R.color.weis));
                        fpsET.setBackgroundColor(getResources().getColor(R.color.weis));
                        lensET.setBackgroundColor(getResources().getColor(R.color.weis));
                        lutET.setBackgroundColor(getResources().getColor(R.color.weis));
                        klappe.setBackgroundColor(getResources().getColor(R.color.weis));
                        fpsET.setTextColor(getResources().getColor(R.color.schwarz));
                        lensET.setTextColor(getResources().getColor(R.color.schwarz));
                        lutET.setTextColor(getResources().getColor(R.color.schwarz));
                        szET.setTextColor(getResources().getColor(R.color.schwarz));
                        tkET.setTextColor(getResources().getColor(R.color.schwarz));
                        cmET.setTextColor(getResources().getColor(R.color.schwarz));
                        tl.setTextColor(getResources().getColor(R.color.schwarz));
                        sz.setTextColor(getResources().getColor(R.color.schwarz));
                        tk.setTextColor(getResources().getColor(R.color.schwarz));
                        cm.setTextColor(getResources().getColor(R.color.schwarz));
                        fpsT.setTextColor(getResources().getColor(R.color.schwarz));
                        lutT.setTextColor(getResources().getColor(R.color.schwarz));
                        lensT.setTextColor(getResources().getColor(R.color.schwarz));
                    }else if(video.contains("1")){

                        szET.setBackgroundColor(getResources().getColor(R.color.red));
                        cmET.setBackgroundColor(getResources().getColor(R.color.green));
                        tkET.setBackgroundColor(getResources().getColor(R.color.blue));
                        fpsET.setBackgroundColor(getResources().getColor(R.color.red));
                        lensET.setBackgroundColor(getResources().getColor(R.color.green));
                        lutET.setBackgroundColor(getResources().getColor(R.color.blue));
                        klappe.setBackgroundColor(getResources().getColor(R.color.blue));
                        drei.setBackgroundColor(getResources().getColor(R.color.red));
                        tl.setBackgroundColor(getResources().getColor(R.color.blue));

                        drei.setTextColor(getResources().getColor(R.color.weis));

                        extra.setBackgroundColor(getResources().getColor(R.color.green));
                    }
                    // In every video mode the title field turns white on black and the stripes
                    // turn black, the reverse of the black-on-white title and white stripes that
                    // res() sets.
                    tlET.setTextColor(getResources().getColor(R.color.weis));

                    tlET.setBackgroundColor(getResources().getColor(R.color.schwarz));
                    //stripes black
                    streifen.setBackgroundColor(getResources().getColor(R.color.schwarz));
                    streifen2.setBackgroundColor(getResources().getColor(R.color.schwarz));
                    streifen5.setBackgroundColor(getResources().getColor(R.color.schwarz));
                    streifen6.setBackgroundColor(getResources().getColor(R.color.schwarz));
                    streifen7.setBackgroundColor(getResources().getColor(R.color.schwarz));
                    streifen8.setBackgroundColor(getResources().getColor(R.color.schwarz));
                    streifen9.setBackgroundColor(getResources().getColor(R.color.schwarz));

                    //play slate
                    MediaPlayer player = null;
                    // "audio" chooses between two raw sounds. Any other value leaves player null
                    // and the clap is silent; the null check also covers MediaPlayer.create
                    // returning null when it cannot create a player.
                    if(audio.contains("0")) {
                        player = MediaPlayer.create(getApplicationContext(), R.raw.klap_sh);
                    }else if(audio.contains("1")){
                        player = MediaPlayer.create(getApplicationContext(), R.raw.khz);
                    }
                    if (player != null) {
                        // Each clap gets its own player, released once its sound has played.
                        player.setOnCompletionListener(MediaPlayer::release);
                        player.start();
                    }
                    // Controls are enabled again only here, once the countdown is over, mirroring
                    // the list disabled when it started.
                    mos.setEnabled(true);
                    inex.setEnabled(true);
                    dnd.setEnabled(true);
                    drei.setEnabled(true);
                    klap.setEnabled(true);
                    sz.setEnabled(true);
                    tk.setEnabled(true);
                    cm.setEnabled(true);
                    fpsT.setEnabled(true);
                    lensT.setEnabled(true);
                    lutT.setEnabled(true);
                    szET.setEnabled(true);
                    tkET.setEnabled(true);
                    cmET.setEnabled(true);
                    fpsET.setEnabled(true);
                    lensET.setEnabled(true);
                    lutET.setEnabled(true);
                    tl.setEnabled(true);
                    tlET.setEnabled(true);
                }
            }.start();




        }else{
            // Clapped branch: res() re-arms the board and advances the take with auto counting on.
            // Then, unless "nev" in "save" is false, a random draw decides whether to show the
            // support prompt.
            res();
            if(shared_preferences.getBoolean("nev", true)){
                int min = 0;
                Random rnd = new Random();
                // nextInt(51) gives 0 to 50 and only 1 shows the prompt, about one re-arm in 51;
                // min is 0, so it does not shift the range.
                Integer pls = rnd.nextInt(51) + min;
                if(pls==1){
                    new AlertDialog.Builder(KlapActivity.this)
                            .setMessage(getResources().getString(R.string.pls)).setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Yes starts the purchase flow. The "never" button stores nev=false in
                            // "save" so the check above skips the draw from then on. The neutral
                            // button only closes the dialog.
                            buy();
                        }
                    }).setNegativeButton(getResources().getString(R.string.nev), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            shared_preferences_editor.putBoolean("nev", false);
                            shared_preferences_editor.commit();
                        }
                    }).setNeutralButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {

                        }
                    }).show();
                }
            }
        }
    }

    /**
     * Re-arms the board and applies the current settings. It runs after edits on a clapped board,
     * at the end of load(), after each settings result and on the second tap of the board. The tag
     * is set to 1 whatever happened before, so calling it on an armed board does not increment
     * anything.
     */
    public void res(){
        // Simulator Layout
        final TextView drei = (TextView)findViewById(R.id.drei);
        final ImageView oben = (ImageView)findViewById(R.id.klap_o);
        final LinearLayout klappe = (LinearLayout) findViewById(R.id.klappe);
        final LinearLayout klap = (LinearLayout) findViewById(R.id.klap);
        final LinearLayout extra = (LinearLayout) findViewById(R.id.extra);
        final TextView sz = (TextView)findViewById(R.id.szene);
        final TextView tk = (TextView)findViewById(R.id.take);
        final TextView cm = (TextView)findViewById(R.id.cam);
        final EditText szET = (EditText)findViewById(R.id.editText1);
        final EditText tkET = (EditText)findViewById(R.id.editText3);
        final EditText cmET = (EditText)findViewById(R.id.editText2);
        final EditText fpsET = (EditText)findViewById(R.id.fpsET);
        final EditText lensET = (EditText)findViewById(R.id.lensET);
        final EditText lutET = (EditText)findViewById(R.id.lutET);
        final TextView tl = (TextView)findViewById(R.id.titel);
        final EditText tlET = (EditText)findViewById(R.id.titelT);
        final TextView fpsT = (TextView)findViewById(R.id.fpsT);
        final TextView lensT = (TextView)findViewById(R.id.lensT);
        final TextView lutT = (TextView)findViewById(R.id.lutT);
        final RelativeLayout streifen = (RelativeLayout) findViewById(R.id.streifen);
        final RelativeLayout streifen2 = (RelativeLayout) findViewById(R.id.streifen2);
        final RelativeLayout streifen5 = (RelativeLayout) findViewById(R.id.streifen5);
        final RelativeLayout streifen6 = (RelativeLayout) findViewById(R.id.streifen6);
        final RelativeLayout streifen7 = (RelativeLayout) findViewById(R.id.streifen7);
        final RelativeLayout streifen8 = (RelativeLayout) findViewById(R.id.streifen8);
        final RelativeLayout streifen9 = (RelativeLayout) findViewById(R.id.streifen9);
        final TextView datum = (TextView)findViewById(R.id.datum);


        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        final   Boolean auto =  prefs.getBoolean("auto", true);
        final   Boolean alpha =  prefs.getBoolean("alpha", false);
        final   Boolean keep =  prefs.getBoolean("keep", true);
        final String rotation =  prefs.getString("rotation", "0");
        // "rotation" containing "0" follows the user's device setting, "1" locks portrait and "2"
        // locks landscape, tested in that order.
        if(rotation.contains("0")){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }else if(rotation.contains("1")){
            setRequestedOrientation ( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
        }else if( rotation.contains("2")){
            setRequestedOrientation ( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );
        }

        // "keep" defaults to true; the keep-screen-on flag is added or cleared on each call, so a
        // change in settings takes effect at the next res().
        if(keep){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }else{
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }


        // The take only advances on a clapped board. The tag is set to 1 before setText, so the
        // take watcher fired by setText sees 1 and does not call res() again. Take "4" becomes
        // "5"; an empty or non-numeric take throws NumberFormatException, which is caught, and
        // stays unchanged.
        if((Integer)klap.getTag() == 0){
            if(auto){
                try{
                    klap.setTag(Integer.valueOf(1));
                    Integer pluseins = Integer.parseInt(tkET.getText().toString()) +1;
                    tkET.setText(pluseins.toString());
                }catch (Exception e){

                }
            }
        }

        // "alpha" lets scene, camera and take accept text; otherwise they get number input.
        // Changing the input type does not remove letters already typed; onActivityResult strips
        // those after settings close.
        if(alpha){
            szET.setInputType(InputType.TYPE_CLASS_TEXT);
            cmET.setInputType(InputType.TYPE_CLASS_TEXT);
            tkET.setInputType(InputType.TYPE_CLASS_TEXT);
        }else{
            szET.setInputType(InputType.TYPE_CLASS_NUMBER);
            cmET.setInputType(InputType.TYPE_CLASS_NUMBER);
            tkET.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // Set in every case, so the board is armed when res() returns, even with auto counting off
        // or a failed take parse.
        klap.setTag(Integer.valueOf(1));
        // Armed look: black slate, white stripes, white text on black fields, red countdown text
        // with transparent backgrounds, and a black-on-white title field. This undoes both colour
        // schemes of onFinish.
        klappe.setBackgroundColor(getResources().getColor(R.color.schwarz));
        streifen.setBackgroundColor(getResources().getColor(R.color.weis));
        streifen2.setBackgroundColor(getResources().getColor(R.color.weis));
        streifen5.setBackgroundColor(getResources().getColor(R.color.weis));
        streifen6.setBackgroundColor(getResources().getColor(R.color.weis));
        streifen7.setBackgroundColor(getResources().getColor(R.color.weis));
        streifen8.setBackgroundColor(getResources().getColor(R.color.weis));
        streifen9.setBackgroundColor(getResources().getColor(R.color.weis));

        klap.setEnabled(true);
        drei.setEnabled(true);

        //colors
        sz.setTextColor(getResources().getColor(R.color.weis));
        tk.setTextColor(getResources().getColor(R.color.weis));
        cm.setTextColor(getResources().getColor(R.color.weis));
        szET.setTextColor(getResources().getColor(R.color.weis));
        szET.setBackgroundColor(getResources().getColor(R.color.schwarz));
        cmET.setBackgroundColor(getResources().getColor(R.color.schwarz));
        tkET.setBackgroundColor(getResources().getColor(R.color.schwarz));
        fpsET.setTextColor(getResources().getColor(R.color.weis));
        lensET.setTextColor(getResources().getColor(R.color.weis));
        lutET.setTextColor(getResources().getColor(R.color.weis));
        fpsET.setBackgroundColor(getResources().getColor(R.color.schwarz));
        lensET.setBackgroundColor(getResources().getColor(R.color.schwarz));
        lutET.setBackgroundColor(getResources().getColor(R.color.schwarz));
        fpsT.setTextColor(getResources().getColor(R.color.weis));
        lutT.setTextColor(getResources().getColor(R.color.weis));
        lensT.setTextColor(getResources().getColor(R.color.weis));
        drei.setBackgroundColor(Color.TRANSPARENT);
        extra.setBackgroundColor(Color.TRANSPARENT);

        drei.setTextColor(getResources().getColor(R.color.rot));
        tl.setBackgroundColor(Color.TRANSPARENT);
        tkET.setTextColor(getResources().getColor(R.color.weis));
        cmET.setTextColor(getResources().getColor(R.color.weis));
        tl.setTextColor(getResources().getColor(R.color.weis));
        tlET.setTextColor(getResources().getColor(R.color.schwarz));
        tlET.setBackgroundColor(getResources().getColor(R.color.weis));
        // dreiI 3 shows "03.000". The setText also fires the drei watcher, which stores dreiI
        // under "drei".
        drei.setText("0"+dreiI + ".000");
        oben.setImageResource(R.drawable.klap_o);

        Calendar c = Calendar.getInstance();

        SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
        // "date" holds a SimpleDateFormat pattern, by default day.month.year with dots. An invalid
        // pattern makes the constructor throw IllegalArgumentException, and the catch formats with
        // the default pattern instead.
        String datem =  prefs.getString("date", "dd.MM.yyyy");
        try{
            df = new SimpleDateFormat(datem);
            String date = df.format(c.getTime());
            datum.setText(date);
        }catch (Exception e){
            df = new SimpleDateFormat("dd.MM.yyyy");
            String date = df.format(c.getTime());
            datum.setText(date);
        }
    }
    /**
     * Writes all labels, the title field, the title label and the three toggle tags to "save" in
     * one commit. Key "titel" gets the title field (R.id.titelT) and key "titeltitel" gets the
     * title label (R.id.titel), following the view ids rather than the local variable names.
     */
    private void save() {
        final TextView szene = (TextView)findViewById(R.id.szene);
        final TextView cam = (TextView)findViewById(R.id.cam);
        final TextView take = (TextView)findViewById(R.id.take);
        final TextView fpsT = (TextView)findViewById(R.id.fpsT);
        final TextView lensT = (TextView)findViewById(R.id.lensT);
        final TextView lutT = (TextView)findViewById(R.id.lutT);
        final TextView titel = (TextView)findViewById(R.id.titelT);
        final TextView titeltitel = (TextView)findViewById(R.id.titel);
        final ImageView mos = (ImageView) findViewById(R.id.mos);
        final ImageView inex = (ImageView) findViewById(R.id.inex);
        final ImageView dnd = (ImageView) findViewById(R.id.dnd);
        shared_preferences = getSharedPreferences("save", MODE_PRIVATE);
        shared_preferences_editor = shared_preferences.edit();
        shared_preferences_editor.putString("szene", szene.getText().toString());
        shared_preferences_editor.putString("take", take.getText().toString());
        shared_preferences_editor.putString("cam", cam.getText().toString());
        shared_preferences_editor.putString("fps", fpsT.getText().toString());
        shared_preferences_editor.putString("lens", lensT.getText().toString());
        shared_preferences_editor.putString("lut", lutT.getText().toString());
        shared_preferences_editor.putString("titel", titel.getText().toString());
        shared_preferences_editor.putString("titeltitel", titeltitel.getText().toString());
        // Tags are stored as ints; the casts assume each tag holds an Integer, as onCreate and
        // load() set them.
        shared_preferences_editor.putInt("mos", (Integer) mos.getTag());
        shared_preferences_editor.putInt("inex", (Integer) inex.getTag());
        shared_preferences_editor.putInt("dnd", (Integer) dnd.getTag());
        shared_preferences_editor.commit();
    }
    /**
     * Reads back what save() and the label watchers stored, using string resources as defaults.
     * Each label setText fires its save watcher, which writes the same value again.
     */
    private void load() {

        final TextView szene = (TextView)findViewById(R.id.szene);
        final TextView cam = (TextView)findViewById(R.id.cam);
        final TextView take = (TextView)findViewById(R.id.take);
        final TextView fpsT = (TextView)findViewById(R.id.fpsT);
        final TextView lensT = (TextView)findViewById(R.id.lensT);
        final TextView lutT = (TextView)findViewById(R.id.lutT);
        final TextView titel = (TextView)findViewById(R.id.titelT);
        final TextView titeltitel = (TextView)findViewById(R.id.titel);
        final ImageView mos = (ImageView) findViewById(R.id.mos);
        final ImageView inex = (ImageView) findViewById(R.id.inex);
        final ImageView dnd = (ImageView) findViewById(R.id.dnd);
        shared_preferences = getSharedPreferences("save", MODE_PRIVATE);
        szene.setText(shared_preferences.getString("szene",  getResources().getString(R.string.szene)));
        cam.setText(shared_preferences.getString("cam", getResources().getString(R.string.cam)));
        take.setText(shared_preferences.getString("take",  getResources().getString(R.string.take)));
        fpsT.setText(shared_preferences.getString("fps",  getResources().getString(R.string.fps)));
        lensT.setText(shared_preferences.getString("lens",  getResources().getString(R.string.lens)));
        lutT.setText(shared_preferences.getString("lut",  getResources().getString(R.string.lut)));
        // The title field has no default, and setText(null) leaves it empty.
        titel.setText(shared_preferences.getString("titel", null));
        titeltitel.setText(shared_preferences.getString("titeltitel",  getResources().getString(R.string.titel)));
        // Tags are restored as Integer because the toggle listeners cast and unbox them. A stored
        // value the checks below do not match leaves the icon as it was.
        mos.setTag(Integer.valueOf(shared_preferences.getInt("mos", 0)));
        inex.setTag(Integer.valueOf(shared_preferences.getInt("inex", 0)));
        dnd.setTag(Integer.valueOf(shared_preferences.getInt("dnd", 0)));

        Integer tagm = (Integer) mos.getTag();
        if(tagm == 0){
            mos.setImageResource(R.drawable.nmos);
        }else if (tagm == 1){
            mos.setImageResource(R.drawable.mos);
        }
        Integer tagi = (Integer) inex.getTag();
        if (tagi == 0){
            inex.setImageResource(R.drawable.in);
        }else if (tagi == 1){
            inex.setImageResource(R.drawable.ex);
        }
        Integer tagd = (Integer) dnd.getTag();
        if (tagd == 0){
            dnd.setImageResource(R.drawable.day);
        }else if (tagd == 1){
            dnd.setImageResource(R.drawable.night);
        }else if (tagd == 2){
            dnd.setImageResource(R.drawable.dawn);
        }
        // Ends in res() so the loaded values are shown on an armed board with the current
        // settings.
        res();
    }

    /**
     * Clears the fields and title, resets the title label and the toggles, then asks whether to
     * also reset the countdown and labels. show() returns at once, so the icon refresh and res()
     * below run before the user answers.
     */
    private void reset() {
        final EditText szET = (EditText)findViewById(R.id.editText1);
        final EditText tkET = (EditText)findViewById(R.id.editText3);
        final EditText cmET = (EditText)findViewById(R.id.editText2);
        final EditText fpsET = (EditText)findViewById(R.id.fpsET);
        final EditText lensET = (EditText)findViewById(R.id.lensET);
        final EditText lutET = (EditText)findViewById(R.id.lutET);
        final TextView szene = (TextView)findViewById(R.id.szene);
        final TextView cam = (TextView)findViewById(R.id.cam);
        final TextView take = (TextView)findViewById(R.id.take);
        final TextView fpsT = (TextView)findViewById(R.id.fpsT);
        final TextView lensT = (TextView)findViewById(R.id.lensT);
        final TextView lutT = (TextView)findViewById(R.id.lutT);
        final TextView titel = (TextView)findViewById(R.id.titelT);
        final TextView titeltitel = (TextView)findViewById(R.id.titel);
        final TextView drei = (TextView)findViewById(R.id.drei);
        final ImageView mos = (ImageView) findViewById(R.id.mos);
        final ImageView inex = (ImageView) findViewById(R.id.inex);
        final ImageView dnd = (ImageView) findViewById(R.id.dnd);
        // Clearing scene and camera first fires autochange, which may write "1" into an empty take
        // when auto counting is on. The take is cleared right after, so it ends empty either way.
        szET.setText(null);
        cmET.setText(null);
        tkET.setText(null);
        fpsET.setText(null);
        lensET.setText(null);
        lutET.setText(null);
        titel.setText(null);

        titeltitel.setText( getResources().getString(R.string.titel));
        // Only the tags are reset here; the stored "mos", "inex" and "dnd" values stay until
        // save() runs again.
        mos.setTag(Integer.valueOf(0));
        inex.setTag(Integer.valueOf(0));
        dnd.setTag(Integer.valueOf(0));

        new AlertDialog.Builder(KlapActivity.this)
                .setMessage(getResources().getString(R.string.dreires)).setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // dreiI is set before the countdown text, so the drei watcher saves 3. The label
                // setText calls below also write the default texts into "save" through their
                // watchers.
                dreiI = 3;
                drei.setText("0"+dreiI+".000");
                szene.setText(getResources().getString(R.string.szene));
                cam.setText( getResources().getString(R.string.cam));
                take.setText( getResources().getString(R.string.take));
                fpsT.setText( getResources().getString(R.string.fps));
                lensT.setText( getResources().getString(R.string.lens));
                lutT.setText( getResources().getString(R.string.lut));
            }
        }).setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        }).show();
        // Refreshes the icons from the reset tags, giving nmos, in and day.
        Integer tagm = (Integer) mos.getTag();
        if(tagm == 0){
            mos.setImageResource(R.drawable.nmos);
        }else if (tagm == 1){
            mos.setImageResource(R.drawable.mos);
        }
        Integer tagi = (Integer) inex.getTag();
        if (tagi == 0){
            inex.setImageResource(R.drawable.in);
        }else if (tagi == 1){
            inex.setImageResource(R.drawable.ex);
        }
        Integer tagd = (Integer) dnd.getTag();
        if (tagd == 0){
            dnd.setImageResource(R.drawable.day);
        }else if (tagd == 1){
            dnd.setImageResource(R.drawable.night);
        }else if (tagd == 2){
            dnd.setImageResource(R.drawable.dawn);
        }
        res();
    }


    /**
     * Handles two kinds of results: request 1001 from Play's purchase screen, and request 265 from
     * SettingsActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // below inapp-purchase
        if (requestCode == 1001) {
            // The purchase screen returns its data as intent extras. Only purchaseData is parsed
            // below, and only when the result is RESULT_OK.
            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

            if (resultCode == RESULT_OK) {
                try {
                    // A successful parse shows a thanks dialog and stores nev=false in "save", so
                    // the random support prompt stops appearing. A parse failure shows an error
                    // dialog instead.
                    JSONObject jo = new JSONObject(purchaseData);
                    String sku = jo.getString("productId");
                    new AlertDialog.Builder(KlapActivity.this)
                            .setMessage("Thanks for your support!").show();
                    shared_preferences_editor.putBoolean("nev", false);
                    shared_preferences_editor.commit();
                }
                catch (JSONException e) {
                    new AlertDialog.Builder(KlapActivity.this)
                            .setMessage("Failed to parse purchase data.").show();
                    e.printStackTrace();
                }
            }
        }else{


            // Settings result codes: 5 buys, 8 saves, 11 loads, 14 resets and 9 reopens settings.
            // Any other code, including a plain back press, only runs the cleanup below.
            if(requestCode == 265){
                if(resultCode == 5){
                    buy();
                }else if(resultCode == 8){
                    save();
                }else if (resultCode == 11){
                    load();
                }else if (resultCode == 14){
                    reset();
                }else if (resultCode == 9){
                    findViewById(R.id.sett).performClick();
                }
                final EditText szET = (EditText)findViewById(R.id.editText1);
                final EditText tkET = (EditText)findViewById(R.id.editText3);
                final EditText cmET = (EditText)findViewById(R.id.editText2);
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor prefsedit = prefs.edit();
                // Without alpha, non-digits are removed so the fields match the number input res()
                // gives them: "12a" becomes "12". With alpha on, "auto" is switched off in the
                // default preferences, so res() and autochange stop trying to count a text take.
                if(!prefs.getBoolean("alpha", false)){
                    String sznew = szET.getText().toString();
                    String cmnew = cmET.getText().toString();
                    String tknew = tkET.getText().toString();
                    szET.setText(sznew.replaceAll("[^0-9]", ""));
                    cmET.setText(cmnew.replaceAll("[^0-9]", ""));
                    tkET.setText(tknew.replaceAll("[^0-9]", ""));
                }else{
                    prefsedit.putBoolean("auto", false);
                    prefsedit.commit();
                }
                // res() applies changed settings at once: orientation, keep-awake, input types and
                // date format.
                res();

            }
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds only while mService is non-null, which is between onServiceConnected and
        // onServiceDisconnected.
        if (mService != null) {
            unbindService(mServiceConn);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu key opens settings through the settings icon's click handler; returning false
        // means no options menu is shown.
        findViewById(R.id.sett).performClick();
        return false;
    }
}
