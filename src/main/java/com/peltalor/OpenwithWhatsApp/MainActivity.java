package com.peltalor.OpenwithWhatsApp;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends android.support.v7.app.AppCompatActivity implements ViewBinder {

    // Pieces of the expected package name
    static String packageNamePart1 = "co";
    /**
     * Parts 1 to 15 are joined in order in onCreate and must spell this class's package,
     * com.peltalor.OpenwithWhatsApp. If either the parts or the package changes without the other,
     * every launch throws a NullPointerException.
     */
    static String packageNamePart2 = "m.p";
    static String packageNamePart3 = "el";
    static String packageNamePart4 = "ta";
    static String packageNamePart5 = "lo";
    static String packageNamePart6 = "r.O";
    static String packageNamePart7 = "pe";
    static String packageNamePart8 = "nw";
    static String packageNamePart9 = "it";
    static String packageNamePart10 = "h";
    static String packageNamePart11 = "W";
    static String packageNamePart12 = "ha";
    static String packageNamePart13 = "ts";
    static String packageNamePart14 = "Ap";
    static String packageNamePart15 = "p";

    /**
     * Rebuilt in each onCreate and handed to EntryAdapter; the save path and bind mutate it, each
     * time followed by a notify call on entryAdapter so the rows stay in step.
     */
    private static ArrayList<NumberEntry> entries;

    /**
     * Static so the dialog callbacks and bind can send notify calls after changing entries.
     */
    private static RecyclerView.Adapter entryAdapter;

    /**
     * Read once in onCreate and passed to every AdManager load, so a changed preference only
     * applies after the activity restarts.
     */
    boolean isNoPersonalized;
    /**
     * True when the uppercased SIM country appears in the EEA_Countries array; it gates the
     * first-run consent dialog and menu item 5.
     */
    boolean isEeaCountry;
    private RecyclerView recyclerView;

    private android.content.SharedPreferences preferences;

    /**
     * Stays null until the posted Runnable in onCreate builds it; onBackPressed builds its own
     * dialog in that case.
     */
    private Dialog exitDialog;
    private Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Crash deliberately when running under a different package name
        if (getPackageName().compareTo(packageNamePart1 + packageNamePart2 + packageNamePart3 + packageNamePart4 +
                packageNamePart5 + packageNamePart6 + packageNamePart7 + packageNamePart8 + packageNamePart9 +
                packageNamePart10 + packageNamePart11 + packageNamePart12 + packageNamePart13 + packageNamePart14 +
                packageNamePart15) != 0) {
            ((String) null).getBytes();
        }

        // Initializes the ads SDK before any AdManager load, all of which happen later in the
        // posted Runnable.
        MobileAds.initialize(this,"ca-app-pub-PUBLISHER_ID~APP_ID");

        // Kept as a field so the anonymous listeners and the posted Runnable can reach the
        // activity as a Context.
        context = this;

        final FloatingActionButton fab = findViewById(R.id.fab);

        Toolbar toolbar = findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);

        // Never reassigned after the branches below, so the posted Runnable can capture it; it
        // serves as the EEA lookup key, the dial-code lookup key and the flag file name.
        String countryCode;
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Falls back to "US" when there is no TelephonyManager or the SIM ISO is null or empty;
        // otherwise "de" becomes "DE".
        if (manager == null)
            countryCode = "US";
        else if (manager.getSimCountryIso() != null && !manager.getSimCountryIso().isEmpty())
            countryCode = manager.getSimCountryIso().toUpperCase();
        else
            countryCode = "US";

        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        String[] arrCountryCodes = getResources().getStringArray(R.array.EEA_Countries);
        List<String> listCountryCode = Arrays.asList(arrCountryCodes);
        // contains() is case-sensitive, which is why the ISO code was uppercased above.
        isEeaCountry = listCountryCode.contains(countryCode);

        isNoPersonalized = preferences.getBoolean("isNoPersonalized", false);

        // isFirstRun defaults to true and only the consent dialog's buttons clear it, so an EEA
        // user sees the dialog on every launch until choosing.
        boolean isFirstRun = preferences.getBoolean("isFirstRun", true);
        if (isEeaCountry && isFirstRun) {
            showConsentDialog();
        }

        // Captured by the number dialog's positive button, which inserts saved numbers through it.
        final NumberDatabase database = new NumberDatabase(this);

        // Initialize RecyclerView
        recyclerView = findViewById(R.id.recycler_view);

        recyclerView.setHasFixedSize(true);

        final RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        entries = new ArrayList<>();

        List<NumberEntry> items = database.getAllNumbers();

        if (items.size() > 0) {
            for (NumberEntry entry : items) {
                // Each row is copied into a new NumberEntry with the same id, number and note
                // before it goes into the shared list.
                entries.add(new NumberEntry(entry.getId(), entry.getNumber(), entry.getNote()));
            }
        }

        final TextView emptyView = findViewById(R.id.empty);
        // The empty message starts visible only with no saved numbers; saving the first number
        // hides it and deleting the last one shows it again.
        if (entries.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }

        // The activity passes itself as the ViewBinder, so both row buttons call back into bind.
        entryAdapter = new EntryAdapter(context, entries, this);
        recyclerView.setAdapter(entryAdapter);

        // Everything in this Runnable runs later on the main thread, after onCreate has returned,
        // so until then the fab has no click listener and exitDialog is null.
        fab.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout adContainer = findViewById(R.id.AdContainer);
                AdManager.loadBannerAd(context, adContainer, recyclerView, fab, "PUBLISHER_ID/BANNER_AD_UNIT_ID", isNoPersonalized);

                final ViewGroup dialogViewGroup = (ViewGroup) LayoutInflater.from(context)
                        .inflate(R.layout.add_dialog_view, recyclerView, false);

                final EditText numValue = dialogViewGroup.findViewById(R.id.NumValue);
                numValue.setFocusableInTouchMode(true);
                numValue.setFocusable(true);
                // Focus is requested on the number field so it already has focus when the dialog
                // first opens.
                numValue.requestFocus();

                final EditText codeValue = dialogViewGroup.findViewById(R.id.CodeValue);

                // getDialCode returns null when the SIM country has no row in DialingCountryCode.
                codeValue.setText(getDialCode(context, countryCode));

                final CheckBox saveNum = dialogViewGroup.findViewById(R.id.saveNum);

                final ImageView numValueFlagIMG = dialogViewGroup.findViewById(R.id.FlagIMG);

                // Shows a downloaded flag when it arrives; a failed download leaves the flag as it is.
                class FlagLoadTask extends BitmapLoadTask {
                    @Override
                    protected void showBitmap(Bitmap returnedBitmap) {
                        if (returnedBitmap != null)
                            numValueFlagIMG.setImageBitmap(returnedBitmap);
                    }
                }

                // Converts 48 units at the screen's horizontal dpi against the 160 baseline; for
                // example, an xdpi of 320 gives 320 / 160 * 48 = 96 pixels.
                int desiredWidth = Math.round(context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT * 48);

                // The flag file is named by the same ISO code as the country. It is downloaded in
                // the background and shown when it arrives; if the download fails, the ImageView
                // keeps its inflated image.
                String bitmapURL = "https://raw.githubusercontent.com/gosquared/flags/master/flags/flags-iso/shiny/48/" + countryCode + ".png";
                // The task takes the URL and the size as strings; loadBitmap parses the size back
                // to an int.
                new FlagLoadTask().execute(bitmapURL, String.valueOf(desiredWidth));

                // Only afterTextChanged does anything, so the flag is checked after every edit of
                // the dial-code field.
                codeValue.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Only dial codes found in DialingCountryCode fetch a new flag, in the
                        // background as above. Partial or unknown codes keep the flag already shown.
                        if (isDialCodeKnown(context, codeValue.getText().toString())) {
                            // Each recognised code starts its own task, and tasks are not
                            // cancelled, so the flag shown comes from whichever download finishes
                            // last. Checking isDialCodeKnown first keeps getIsoForDialCode from
                            // returning null here.
                            String bitmapURL = "https://raw.githubusercontent.com/gosquared/flags/master/flags/flags-iso/shiny/48/" +
                                    getIsoForDialCode(context, codeValue.getText().toString()) + ".png";
                            new FlagLoadTask().execute(bitmapURL, String.valueOf(desiredWidth));
                        }
                    }
                });

                final android.support.v7.app.AlertDialog numberDialog = new android.support.v7.app.AlertDialog.Builder(context)
                        .setView(dialogViewGroup)
                        .setPositiveButton(R.string.open_whatsapp, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                // Only a single leading zero is removed: "0712" becomes "712", and
                                // "0" becomes empty, which the check below rejects.
                                String inputNumber = numValue.getText().toString().replaceFirst("^0", "");

                                if (inputNumber.length() == 0) {
                                    Toast.makeText(context, R.string.number_required, Toast.LENGTH_SHORT).show();
                                } else {
                                    // Dial code and number are joined with no separator, for
                                    // example "49" and "712" give "49712".
                                    String fullNumber = codeValue.getText().toString() + inputNumber;
                                    Uri uri = Uri.parse("whatsapp://send?phone=" + fullNumber);

                                    Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);

                                    // Saving happens before the chat opens, so the number is
                                    // stored even when WhatsApp turns out to be missing.
                                    if (saveNum.isChecked()) {
                                        try {
                                            NumberEntry entry = new NumberEntry(fullNumber);
                                            // If the insert or reload raises
                                            // SQLiteConstraintException, the list update is
                                            // skipped and only a log line is written; the chat
                                            // still opens.
                                            long entryId = database.insertNumber(entry);
                                            // The row is read back by its returned id so the list
                                            // item carries its database id, which delete needs
                                            // later; new numbers go to the top.
                                            entries.add(0, database.getNumber((int) entryId));
                                            entryAdapter.notifyItemInserted(0);
                                            recyclerView.scrollToPosition(0);
                                            if (entries.size() > 0) {
                                                emptyView.setVisibility(View.GONE);
                                            }
                                        } catch (android.database.sqlite.SQLiteConstraintException sqLiteConstraintException) {
                                            Log.i("SQLiteDatabase", "ERROR: " + sqLiteConstraintException.getMessage());
                                        }
                                    }

                                    PackageManager packageManager = getPackageManager();
                                    // Starting the intent only when some activity resolves it
                                    // avoids an ActivityNotFoundException when WhatsApp is not
                                    // installed.
                                    List activities = packageManager.queryIntentActivities(sendIntent, 0);

                                    if (activities.size() > 0) {
                                        startActivity(sendIntent);
                                    } else {
                                        Toast.makeText(context, R.string.whatsapp_not_found, Toast.LENGTH_LONG).show();
                                    }
                                    dialogInterface.dismiss();
                                }

                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(false)
                        .create();

                fab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Showing a dialog on a finishing activity would fail, so clicks during
                        // shutdown are ignored.
                        if (!isFinishing()) {
                            numberDialog.show();
                        }

                    }
                });

                FrameLayout nativeAdContainer = dialogViewGroup.findViewById(R.id.NativeAdContainer2);
                // The small native ad is loaded into the number dialog's layout now, before the
                // dialog is ever shown.
                AdManager.loadSmallNativeAd(context, nativeAdContainer, "PUBLISHER_ID/SMALL_NATIVE_AD_UNIT_ID", isNoPersonalized);

                // Built once here and reused by onBackPressed; its native ad container is filled
                // on the next lines.
                exitDialog = createExitDialog(context);

                nativeAdContainer = exitDialog.findViewById(R.id.NativeAdContainer);
                AdManager.loadNativeAd(context, nativeAdContainer, "PUBLISHER_ID/NATIVE_AD_UNIT_ID", isNoPersonalized);

                boolean isConnected = false;
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // Without a ConnectivityManager the no-connection message is left as the layout
                // defines it.
                if (connectivityManager != null) {
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                        isConnected = true;
                    }

                    TextView noConnection = findViewById(R.id.noConnectionMsg);

                    if (!isConnected) {
                        noConnection.setVisibility(View.VISIBLE);
                    } else {
                        noConnection.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {

        // With no dialog yet or while finishing, a fresh exit dialog is built whose native ad
        // container is never filled. super.onBackPressed is never called, so only the dialog's
        // exit button closes the activity.
        if (!isFinishing() && exitDialog != null) {
            exitDialog.show();
        } else {
            exitDialog = createExitDialog(context);
            exitDialog.show();
        }
    }

    /**
     * Each DialingCountryCode entry is split on commas, with field 0 read as the dial code and
     * field 1 as the ISO country; the first entry whose trimmed country equals the trimmed
     * argument wins, and null comes back when none match.
     */
    public static String getDialCode(Context context, String country) {
        String dialingCode = null;
        String[] arrDialingCodeAttr = context.getResources().getStringArray(R.array.DialingCountryCode);
        for (String attr : arrDialingCodeAttr) {
            String[] parts = attr.split(",");
            if (parts.length > 0 && parts[1].trim().equals(country.trim())) {
                dialingCode = parts[0];
                break;
            }
        }
        return dialingCode;
    }

    /**
     * Reverse of getDialCode: returns field 1 of the first entry whose trimmed dial code matches,
     * or null when none does.
     */
    public static String getIsoForDialCode(Context context, String dialCode) {
        String country = null;
        String[] arrDialingCodeAttr = context.getResources().getStringArray(R.array.DialingCountryCode);
        for (String attr : arrDialingCodeAttr) {
            String[] parts = attr.split(",");
            if (parts[0].trim().equals(dialCode.trim())) {
                country = parts[1];
                break;
            }
        }
        return country;
    }

    /**
     * Uses the same match as getIsoForDialCode, so true here means getIsoForDialCode will not
     * return null for the same input.
     */
    public static boolean isDialCodeKnown(Context context, String dialCode) {
        String[] arrDialingCodeAttr = context.getResources().getStringArray(R.array.DialingCountryCode);
        for (String attr : arrDialingCodeAttr) {
            String[] parts = attr.split(",");
            if (parts[0].trim().equals(dialCode.trim())) {
                return true;
            }
        }
        return false;
    }

    private CharSequence buildMenuTitle(Drawable icon, String title){
        // ImageSpan draws the drawable within its bounds, so they are set to the icon's intrinsic
        // size first.
        icon.setBounds(0,0,icon.getIntrinsicWidth(),icon.getIntrinsicHeight());
        SpannableString ss = new SpannableString("    "+title);
        ImageSpan imageSpan = new ImageSpan(icon, ImageSpan.ALIGN_BOTTOM);
        // The span covers only the first of the four leading spaces, drawing the icon there; the
        // other three separate it from the title.
        ss.setSpan(imageSpan,0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Not cancelable, so only its two buttons close it; "exit" dismisses and then finishes the
     * activity, while "later" only dismisses.
     */
    public Dialog createExitDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exit_dialog);
        Button button_exit = dialog.findViewById(R.id.exit_button);
        button_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        Button button_later = dialog.findViewById(R.id.exit_later);
        button_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        if (dialog.getWindow() != null) {
            // Copying the current window attributes first means only width and height change when
            // they are set back.
            params.copyFrom(dialog.getWindow().getAttributes());
        }
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setDimAmount(0.75f);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent_bg);
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Item ids 1 to 5 are the cases handled in onOptionsItemSelected.
        MenuItem item = menu.add(1, 1, 1, buildMenuTitle(getResources().getDrawable(R.drawable.ic_action_favorite), getResources().getString(R.string.rate_app)));
        item = menu.add(1, 2, 2, buildMenuTitle(getResources().getDrawable(R.drawable.ic_action_share), getResources().getString(R.string.share)));
        item = menu.add(1, 3, 3, buildMenuTitle(getResources().getDrawable(R.drawable.ic_action_apps), getResources().getString(R.string.more_app)));
        item = menu.add(1, 4, 4, buildMenuTitle(getResources().getDrawable(R.drawable.ic_help), getResources().getString(R.string.help_menu)));

        if (isEeaCountry) {
            // Only EEA users get this toggle; checked means personalized ads, the inverse of
            // isNoPersonalized.
            item = menu.add(1, 5, 5, buildMenuTitle(getResources().getDrawable(R.drawable.ic_privacy), "See Relevant Ads?"));
            item.setCheckable(true);
            item.setChecked(!isNoPersonalized);
        }

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            //App Rate Section
            case 1:
                final String appPackageName = getApplicationContext().getPackageName();
                // The store app is tried first through a market URI; when nothing resolves it, the
                // web listing is opened instead.
                Uri uri = Uri.parse("market://details?id=" + appPackageName);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                PackageManager packageManager = getPackageManager();
                List activities = packageManager.queryIntentActivities(goToMarket, 0);

                if (activities.size() > 0) {
                    startActivity(goToMarket);
                } else {
                    openUrl("https://play.google.com/store/apps/details?id=" + appPackageName);
                }
                // end of app rate section
                break;

            //Share App Section
            case 2:
                uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.sharetext) + uri);
                intent.setType("text/plain");
                startActivity(intent);
                // End of Share section
                break;

            // Items 3 and 4 try the app URI directly and fall back to the web URL on
            // ActivityNotFoundException, instead of querying first as item 1 does.
            case 3:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://dev?id=DEVELOPER_ID")));
                } catch (ActivityNotFoundException anfe) {
                    openUrl("https://play.google.com/store/apps/dev?id=DEVELOPER_ID");
                }
                break;

            case 4:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + "HELP_VIDEO_ID")));
                } catch (ActivityNotFoundException anfe) {
                    openUrl("http://www.youtube.com/watch?v=" + "HELP_VIDEO_ID");
                }
                break;

            case 5:

                // Checkable menu items do not toggle on click, so isChecked is the state before
                // the click: checked means personalized ads are on, and turning them off asks for
                // confirmation first.
                if (item.isChecked()) {

                    new android.support.v7.app.AlertDialog.Builder(context)
                            .setMessage("Are you sure you want to see ads that are less relevant to you ?")
                            .setCancelable(true)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // After the preference is written, the activity finishes and
                                    // restarts with its own intent, so onCreate reads the new
                                    // value and reloads every ad with it.
                                    preferences.edit().putBoolean("isNoPersonalized", true).apply();
                                    item.setChecked(false);
                                    Toast.makeText(context, "Ads Privacy Settings Saved Successfully!", Toast.LENGTH_LONG).show();
                                    //Restart the app
                                    Intent intentRestart = getIntent();
                                    finish();
                                    startActivity(intentRestart);
                                }
                            })
                            .setNegativeButton(android.R.string.no, null)
                            .show();

                } else {

                    // Turning personalized ads back on needs no confirmation and restarts the same
                    // way.
                    preferences.edit().putBoolean("isNoPersonalized", false).apply();
                    item.setChecked(true);

                    Toast.makeText(this, "Ads Privacy Settings Saved Successfully!", Toast.LENGTH_LONG).show();
                    //Restart the app
                    Intent intentRestart = getIntent();
                    finish();
                    startActivity(intentRestart);
                }
                break;
        }
        // Every id, handled or not, also goes on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Static, so it holds no implicit reference to the activity; subclasses such as FlagLoadTask
     * override showBitmap, which onPostExecute calls on the main thread with the result of the
     * background download.
     */
    private static class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return loadBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            showBitmap(result);
        }

        /**
         * Expects the URL in params[0] and the square edge length in params[1]; returns null when
         * the URL is malformed, the connection or read fails, or the data is not an image.
         */
        protected Bitmap loadBitmap(String... params) {
            URL url;
            Bitmap bm = null;
            try {
                url = new URL(params[0]);
                int toSize = Integer.parseInt(params[1]);
                // A size of zero or less becomes 96, so "0" yields a 96 by 96 bitmap.
                if (toSize <= 0) toSize = 96;
                InputStream in = url.openConnection().getInputStream();
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                // decodeStream returns null for data it cannot decode, which leaves bm null.
                if (bitmap != null)
                    bm = Bitmap.createScaledBitmap(bitmap, toSize, toSize, false);
            } catch (MalformedURLException e) {
                Log.i("Bitmap", "MalformedURLException: " + e.getMessage());
            } catch (IOException e) {
                Log.i("Bitmap", "IOException: " + e.getMessage());
            }
            return bm;
        }

        /**
         * Does nothing by default, so a plain BitmapLoadTask downloads without showing the result.
         */
        protected void showBitmap(Bitmap bitmap) {

        }
    }

    @Override
    public void bind(final Context context, View view, final int position) {
        // Both row buttons send their clicks here, and the view id picks the action.
        if (view.getId() == R.id.go_whatsapp) {

            // Only positions inside the current list are used: with 3 entries, positions 0 to 2
            // pass.
            if (entries.size() >= position + 1) {
                Uri uri = Uri.parse("whatsapp://send?phone=" + entries.get(position).getNumber());

                Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);

                PackageManager packageManager = context.getPackageManager();
                List activities = packageManager.queryIntentActivities(sendIntent, 0);

                if (activities.size() > 0) {
                    context.startActivity(sendIntent);
                } else {
                    Toast.makeText(context, R.string.whatsapp_not_found, Toast.LENGTH_LONG).show();
                }
            }
        }
        if (view.getId() == R.id.ac_delete) {
            // The position is captured at click time and checked again inside the confirmation,
            // because the list can change while the dialog is open.
            new android.support.v7.app.AlertDialog.Builder(context)
                    .setMessage(R.string.delete_confirmation)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            if (entries.size() >= position + 1) {
                                NumberDatabase database = new NumberDatabase(context);
                                // The database row goes first, by id, then the list item, then the
                                // adapter notification for that position.
                                database.deleteNumber(String.valueOf(entries.get(position).getId()));

                                entries.remove(position);
                                entryAdapter.notifyItemRemoved(position);
                                if (entries.size() == 0) {
                                    TextView emptyView = findViewById(R.id.empty);
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            }

                        }

                    })
                    .setNegativeButton(android.R.string.no, null)
                    .show();

        }

    }

    /**
     * Failures to find a handler are only printed, so nothing happens when no app can open the
     * URL.
     */
    void openUrl(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (android.content.ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both buttons store the choice and clear isFirstRun; only the "No" button restarts the
     * activity, so the ads are reloaded with isNoPersonalized set to true.
     */
    void showConsentDialog() {

        final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this, R.style.AlertDialogTheme)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle(R.string.app_name)
                .setMessage(Html.fromHtml("<p>" + "<small>We care about your privacy and data security.<br>Learn how our partners collect and use data:</center></small>" +
                        "</p>" + "<small><a href='https://policies.google.com/technologies/partner-sites'>Google Privacy Policy</a><br><br><a href='https://privacy.example/app/#privacy-policy'>Our Privacy Policy</a></small>" +
                        "<p><strong>Can we continue to use your data to tailor ads for you?</strong></p>" + "<small>You can change your choice anytime</small><br>"))
                .setPositiveButton("Yes, continue to see relevant ads", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        preferences.edit().putBoolean("isNoPersonalized", false).apply();
                        preferences.edit().putBoolean("isFirstRun", false).apply();
                        dialog.dismiss();
                        Toast.makeText(context, "Ads Privacy Settings Saved Successfully!", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("No, see ads that are less relevant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        preferences.edit().putBoolean("isNoPersonalized", true).apply();
                        preferences.edit().putBoolean("isFirstRun", false).apply();
                        dialog.dismiss();
                        Toast.makeText(context, "You'll still see ads, but they'll be less relevant to you!", Toast.LENGTH_LONG).show();
                        //Restart the app
                        Intent intent = getIntent();
                        finish();
                        startActivity(intent);
                    }
                })
                .setCancelable(false)
                .create();

        // The dialog is shown before its message view and buttons are looked up, since an
        // AppCompat AlertDialog installs its content views when shown.
        dialog.show();

        final TextView messageText = dialog.findViewById(android.R.id.message);
        final Button buttonPositive = dialog.getButton(android.support.v7.app.AlertDialog.BUTTON_POSITIVE);
        final Button buttonNegative = dialog.getButton(android.support.v7.app.AlertDialog.BUTTON_NEGATIVE);

        if (messageText != null) {
            // Posting waits for layout so the message has a measured width, which both buttons
            // then take on.
            messageText.post(new Runnable() {
                @Override
                public void run() {
                    buttonPositive.setWidth(messageText.getMeasuredWidth());
                    buttonNegative.setWidth(messageText.getMeasuredWidth());

                }
            });
            messageText.setGravity(Gravity.CENTER);
            // LinkMovementMethod makes the anchor tags in the HTML message respond to taps.
            messageText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

}
