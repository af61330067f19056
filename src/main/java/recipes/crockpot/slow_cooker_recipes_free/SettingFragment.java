/*
 * Shows a settings screen whose four rows (rate, share, more apps, send feedback) each build an
 * Intent and hand it to the system. onCreateView inflates and wires the layout only on its first
 * call and caches it in the view field. Later calls reuse that view and instead re-show the host
 * activity's bottom navigation and re-check its fourth item. The four actions are static methods
 * taking a Context, so the click listeners pass getContext() and other screens can call them
 * without a fragment instance.
 */
package recipes.crockpot.slow_cooker_recipes_free;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SettingFragment extends Fragment  {
    /**
     * Cached root view, kept for the fragment's lifetime so widget lookup, fonts and listeners run
     * only once per instance.
     */
    public View view;

    public TextView tv_cat_name,tv_RateUs,tv_Share,tv_MoreApp,tv_SendFeedback;

    public LinearLayout l_RateUs,l_Share,l_MoreApp,l_SendFeedback;
    /**
     * Both parameters are ignored; the fragment always gets an empty argument Bundle.
     */
    public static SettingFragment newInstance(String param1, String param2) {
        SettingFragment fragment = new SettingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        try {
            // Null only on the first call for this instance; every later call takes the else
            // branch and returns the same view.
            if (view == null) {
                view = inflater.inflate(R.layout.fragment_setting, container, false);

                tv_cat_name = view.findViewById(R.id.tv_cat_name);
                tv_RateUs = view.findViewById(R.id.tv_RateUs);
                tv_Share = view.findViewById(R.id.tv_Share);

                tv_MoreApp = view.findViewById(R.id.tv_MoreApp);
                tv_SendFeedback = view.findViewById(R.id.tv_SendFeedback);

                tv_cat_name.setText("Setting");
                tv_RateUs.setText("Rate Us");
                tv_Share.setText("Share");
                tv_MoreApp.setText("More App");
                tv_SendFeedback.setText("Send Feedback");

                // One Typeface loaded from the app's assets is shared by all five labels, so
                // changing the file path changes the whole screen.
                Typeface myFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/Raleway_Light.ttf");
                tv_cat_name.setTypeface(myFont);
                tv_RateUs.setTypeface(myFont);
                tv_Share.setTypeface(myFont);
                tv_MoreApp.setTypeface(myFont);
                tv_SendFeedback.setTypeface(myFont);

                l_RateUs = view.findViewById(R.id.l_RateUs);
                l_Share = view.findViewById(R.id.l_Share);
                l_MoreApp = view.findViewById(R.id.l_MoreApp);
                l_SendFeedback = view.findViewById(R.id.l_SendFeedback);


                // Clicks go to the LinearLayout containers, not the TextViews, so each listener is
                // tied to its row's layout id.
                l_RateUs.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RateApp(getContext());
                    }
                });

                l_Share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareAPP(getContext());
                    }
                });
                l_MoreApp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MoreApp(getContext());
                    }
                });


                l_SendFeedback.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       sendFeedback(getContext());
                    }
                });



                return  view;
            }else {
                // On a return to this fragment, the activity's bottom navigation (id nv) is made
                // visible, moved back to translationY 0 and has menu item index 3, the fourth,
                // checked.
                BottomNavigationView navigation = getActivity().findViewById(R.id.nv);
                navigation.setVisibility(View.VISIBLE);
                navigation.animate().translationY(0);
                navigation.getMenu().getItem(3).setChecked(true);
                return view;
            }
        }catch(Exception e){
            return view;
        }



    }

    /**
     * Opens an email composer addressed to a fixed feedback address, with device details in the
     * body.
     */
    public static void sendFeedback(Context context) {
        String body = null;
        try {
            body = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // Two blank lines and a separator come first so the user types above the details; the
            // values come from Build and the package's versionName. If the package lookup throws
            // NameNotFoundException, body stays null and no text is prefilled.
            body = "\n\n-----------------------------\nPlease don't remove this information\n Device OS: Android \n Device OS version: " +
                    Build.VERSION.RELEASE + "\n App Version: " + body + "\n Device Brand: " + Build.BRAND +
                    "\n Device Model: " + Build.MODEL + "\n Device Manufacturer: " + Build.MANUFACTURER;
        } catch (PackageManager.NameNotFoundException e) {
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type narrows the chooser to apps that declare they handle email
        // messages.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL  , new String[]{"feedback@mail.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Query from android app");
        intent.putExtra(Intent.EXTRA_TEXT   , body);
        // Wrapping in createChooser, with an empty title, shows the picker every time instead of
        // going straight to a default app.
        context.startActivity(Intent.createChooser(intent, ""));
    }

    /**
     * Shares this package's store link as plain text, with a subject built around the app_name
     * string resource.
     */
    public static void shareAPP(Context context) {
        final String appPackageName = context.getPackageName(); // getPackageName() from Context or Activity object
        String strAppLink;

        strAppLink="https://play.google.com/store/apps/details?id=" + appPackageName;
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, "Hey I Get " + context.getResources().getString(R.string.app_name) + " & I like it !  Download Now... ");
        share.putExtra(Intent.EXTRA_TEXT, strAppLink);
        context.startActivity(Intent.createChooser(share, ""));
    }



    /**
     * Only ActivityNotFoundException leads to the web fallback, which uses the same package name.
     */
    public static void RateApp(Context context) {
        final String appPackageName = context.getPackageName(); // getPackageName() from Context or Activity object
        // The market scheme needs an installed store app to resolve it; without one, the store's
        // web page opens instead.
        Intent i=new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + appPackageName));
        try {
            context.startActivity(i);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Opens a fixed developer page with ACTION_VIEW and no fallback, unlike RateApp.
     */
    public static void MoreApp(Context context)
    {
        Intent i=new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleStudio"));
        context.startActivity(i);


    }

}
