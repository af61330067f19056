/*
 * Shows the home list of recipe categories and, based on a count stored in shared preferences,
 * asks the user to rate the app. onCreateView builds the view once and keeps it in a field. When
 * the fragment returns from the back stack, the view is reused and only the first bottom
 * navigation item is checked again. GetRecipesData adds the fixed categories after the adapter is
 * attached. A tap on a row opens HomeRecipesSecondFragment with that row's cat_id, replacing the
 * content of frame_container and adding the step to the back stack.
 */
package recipes.crockpot.slow_cooker_recipes_free;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class HomeRecipesFragment extends Fragment {


    private RecyclerView recyclerView;
    /**
     * Shared by reference with mAdapter, and the touch listener reads tapped positions from this
     * same list.
     */
    private List<Adapter_Recipes_List_Home> RecipeList;
    private Adapter_Recipes_RecycleView mAdapter;
    /**
     * Kept across onCreateView calls so that the view, list and dialog check run only once per
     * fragment instance.
     */
    public View view;
    /**
     * Review_D becomes "1" once the user chooses to rate. Review_C counts view creations since the
     * last reset and is stored as text.
     */
    private String Review_D = "";
    private String Review_C = "";


    /**
     * Both parameters are ignored and the bundle stays empty.
     */
    public static HomeRecipesFragment newInstance(String param1, String param2) {
        HomeRecipesFragment fragment = new HomeRecipesFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    public HomeRecipesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {

            // A non-null view means this instance already built its view, for example when it
            // comes back from the back stack, so all the setup below is skipped.
            if (view == null) {
                // Inflate the layout for this fragment
                view = inflater.inflate(R.layout.fragment_home_recipes, container, false);
                recyclerView = view.findViewById(R.id.recycler_view);

                // Both keys default to "0", so a fresh install starts unrated with a count of
                // zero.
                SharedPreferences pref = getActivity().getSharedPreferences("Recipes_123", Context.MODE_PRIVATE);
                Review_D = pref.getString("Review_D", "0");
                Review_C = pref.getString("Review_C", "0");

                // Ask for a rating after a few launches until the user has rated
                if (Review_D.equals("0")) {
                    // The count is always stored with Integer.toString, so it parses back. If
                    // parsing ever failed, the catch below would return the inflated view without
                    // the list set up.
                    int count = Integer.parseInt(Review_C);
                    count = count + 1;

                    SharedPreferences.Editor editor = pref.edit();
                    // The count is saved before the check, so every creation advances it while the
                    // app is unrated. Starting from "0", the fourth creation writes "4" and is the
                    // first to show the dialog. Each later creation shows it again until a button
                    // resets the count.
                    editor.putString("Review_C", Integer.toString(count));
                    // commit writes synchronously, so the new count is stored before the dialog
                    // appears.
                    editor.commit();
                    if (count > 3) {
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                        builder1.setTitle(getResources().getString(R.string.app_name));
                        builder1.setMessage("If you like "+getResources().getString(R.string.app_name)+" app then please rate it on the Google Play Store.We are small team & Work hard for app. We know your time is quite precious but just 10 seconds of it will be lot for us. Thanks for your Support!");
                        builder1.setNegativeButton("REMIND LATER",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        SharedPreferences pref = getActivity().getSharedPreferences("Recipes_123", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = pref.edit();
                                        // Resetting to "0" means the dialog comes back on the
                                        // fourth creation after this one.
                                        editor.putString("Review_C", "0");
                                        editor.commit();
                                    }
                                });
                        builder1.setPositiveButton("RATE US",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        SharedPreferences pref = getActivity().getSharedPreferences("Recipes_123", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = pref.edit();
                                        // Setting Review_D to "1" switches off the whole prompt,
                                        // because the block runs only while it reads "0".
                                        editor.putString("Review_D", "1");
                                        editor.putString("Review_C", "0");
                                        editor.commit();
                                        // The market: scheme targets the Play Store app and points
                                        // at this app's own package name. Without a store app, the
                                        // store's web page opens instead.
                                        String url = "market://details?id=" + getActivity().getPackageName();
                                        Intent i = new Intent(Intent.ACTION_VIEW,  Uri.parse(url));
                                        try {
                                            startActivity(i);
                                        } catch (ActivityNotFoundException e) {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                                        }
                                    }
                                });
                        AlertDialog alert11 =builder1.create();
                        alert11.show();
                    }
                }

                // A new empty list is created and filled only after the adapter holds it, which is
                // why GetRecipesData must notify.
                RecipeList = new ArrayList<>();
                mAdapter = new Adapter_Recipes_RecycleView(RecipeList);

                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(mAdapter);

                // RecyclerTouchListener maps touches on recyclerView to item positions. Only
                // onClick acts; long presses do nothing.
                recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ClickListener() {
                    @Override
                    public void onClick(View view, final int position) {

                        // position indexes the same list the adapter displays, so it matches the
                        // tapped row.
                        Adapter_Recipes_List_Home category = RecipeList.get(position);

                        Bundle args = new Bundle();
                        // The category id travels under the key "Recipes_cat_id"; tapping the
                        // first row passes 301.
                        args.putInt("Recipes_cat_id", category.getcat_id());
                        Fragment fragment_category = new HomeRecipesSecondFragment();
                        fragment_category.setArguments(args);

                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        // addToBackStack lets Back restore this fragment, and its kept view then
                        // skips rebuilding.
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction().addToBackStack(null);
                        fragmentTransaction.replace(R.id.frame_container, fragment_category);
                        fragmentTransaction.commit();
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));

                GetRecipesData();

            }else {
                // On reuse, the first bottom navigation item is checked again so the menu matches
                // this fragment.
                BottomNavigationView navigation = getActivity().findViewById(R.id.nv);
                navigation.getMenu().getItem(0).setChecked(true);
            }

            return view;
        } catch (Exception ex) {
            return view;
        }
    }


    /**
     * Adds ten fixed categories in display order. Each has a drawable name, a title, a cat_id from
     * 301 to 310, and a total stored as text.
     */
    private void GetRecipesData() {

        Adapter_Recipes_List_Home Recipes_All = new Adapter_Recipes_List_Home();
        Recipes_All.setImg_name("slow_cooker_beef_301");
        Recipes_All.setTitle_Recipes("Slow Cooker Beef Main Dish Recipes");
        Recipes_All.setcat_id(301);
        Recipes_All.setTotal("87");
        RecipeList.add(Recipes_All);

        Adapter_Recipes_List_Home Recipes_A = new Adapter_Recipes_List_Home();
        Recipes_A.setImg_name("slow_cooker_chicken_302");
        Recipes_A.setTitle_Recipes("Slow Cooker Chicken Main Dish Recipes");
        Recipes_A.setcat_id(302);
        Recipes_A.setTotal("33");
        RecipeList.add(Recipes_A);

        Adapter_Recipes_List_Home Recipes_B = new Adapter_Recipes_List_Home();
        Recipes_B.setImg_name("slow_cooker_pork_303");
        Recipes_B.setTitle_Recipes("Slow Cooker Pork Main Dish Recipes");
        Recipes_B.setcat_id(303);
        Recipes_B.setTotal("18");
        RecipeList.add(Recipes_B);

        Adapter_Recipes_List_Home Recipes_C = new Adapter_Recipes_List_Home();
        Recipes_C.setImg_name("slow_cooker_soup_304");
        Recipes_C.setTitle_Recipes("Slow Cooker Soup Recipes");
        Recipes_C.setcat_id(304);
        Recipes_C.setTotal("23");
        RecipeList.add(Recipes_C);

        Adapter_Recipes_List_Home Recipes_D = new Adapter_Recipes_List_Home();
        Recipes_D.setImg_name("slow_cooker_vegetarian_305");
        Recipes_D.setTitle_Recipes("Vegetarian Slow Cooker Recipes");
        Recipes_D.setcat_id(305);
        Recipes_D.setTotal("23");
        RecipeList.add(Recipes_D);

        Adapter_Recipes_List_Home Recipes_E = new Adapter_Recipes_List_Home();
        Recipes_E.setImg_name("slow_cooker_italian_306");
        Recipes_E.setTitle_Recipes("Italian Slow Cooker Recipes");
        Recipes_E.setcat_id(306);
        Recipes_E.setTotal("23");
        RecipeList.add(Recipes_E);

        Adapter_Recipes_List_Home Recipes_F = new Adapter_Recipes_List_Home();
        Recipes_F.setImg_name("slow_cooker_mexican_307");
        Recipes_F.setTitle_Recipes("Mexican Slow Cooker Recipes");
        Recipes_F.setcat_id(307);
        Recipes_F.setTotal("23");
        RecipeList.add(Recipes_F);

        Adapter_Recipes_List_Home Recipes_G = new Adapter_Recipes_List_Home();
        Recipes_G.setImg_name("slow_cooker_bbq_308");
        Recipes_G.setTitle_Recipes("Slow Cooker BBQ Recipes");
        Recipes_G.setcat_id(308);
        Recipes_G.setTotal("23");
        RecipeList.add(Recipes_G);

        Adapter_Recipes_List_Home Recipes_H = new Adapter_Recipes_List_Home();
        Recipes_H.setImg_name("slow_cooker_appetizer_309");
        Recipes_H.setTitle_Recipes("Slow Cooker Appetizer Recipes");
        Recipes_H.setcat_id(309);
        Recipes_H.setTotal("23");
        RecipeList.add(Recipes_H);

        Adapter_Recipes_List_Home Recipes_I = new Adapter_Recipes_List_Home();
        Recipes_I.setImg_name("slow_cooker_dessert_310");
        Recipes_I.setTitle_Recipes("Slow Cooker Dessert Recipes");
        Recipes_I.setcat_id(310);
        Recipes_I.setTotal("23");
        RecipeList.add(Recipes_I);


        // One full refresh is enough, because the list went from empty to ten entries in a single
        // step.
        mAdapter.notifyDataSetChanged();
    }
}
