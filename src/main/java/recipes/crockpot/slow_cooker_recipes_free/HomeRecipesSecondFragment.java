/*
 * Shows the recipes of one category as a vertical list and opens a recipe's step screen when a row
 * is tapped. On the first view creation it inflates the layout, binds an adapter to RecipeList,
 * reads the category id from the arguments and starts GetRecipesList. That task fetches a reply on
 * a background thread into Responce, then parses it on the main thread into list entries and hides
 * the spinner. The inflated view is cached in a field, so a fragment coming back from the back
 * stack reuses its layout and list instead of reloading them, and only re-checks the bottom
 * navigation's first item. Two helpers fill the same list with fixed sample entries instead of
 * fetched data.
 */
package recipes.crockpot.slow_cooker_recipes_free;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeRecipesSecondFragment extends Fragment {
    /**
     * Cached root view; once it is non-null, later onCreateView calls skip inflating, wiring
     * listeners and fetching.
     */
    public View view;
    public int Recipes_cat_id;
    /**
     * Raw reply written by GetRecipesList on its background thread and read in onPostExecute on
     * the main thread, which then overwrites it with the wrapped text.
     */
    public String Responce="";
    public ImageView img_back;
    public ProgressBar progressBar_center;
    private RecyclerView recyclerView;
    private Adapter_Recipes_RecycleView_Second mAdapter;
    /**
     * The adapter is given this same list instance, so rows change only after entries are added
     * here and notifyDataSetChanged is called. Click positions index straight into it.
     */
    private List<Adapter_Recipes_List_Home> RecipeList = new ArrayList<>();

    /**
     * Builds the fragment with an empty argument Bundle, so getArguments() is non-null and reading
     * Recipes_cat_id from it yields 0 unless a caller sets that key.
     */
    public static HomeRecipesSecondFragment newInstance(String name, String mys) {
        HomeRecipesSecondFragment fragment = new HomeRecipesSecondFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Only the first call builds the screen and starts the fetch. A fragment returning
            // from the back stack still holds its view and takes the else branch, so the list is
            // neither fetched again nor filled twice.
            if (view == null) {
                view = inflater.inflate(R.layout.fragment_home_recipes_second, container, false);
                img_back = view.findViewById(R.id.img_back);
                recyclerView = view.findViewById(R.id.recycler_view);
                // Bundle.getInt returns 0 when the key is absent, so a missing category id
                // requests category 0 rather than failing.
                Recipes_cat_id = getArguments().getInt("Recipes_cat_id");

                progressBar_center = view.findViewById(R.id.progressBar_center);
                // The spinner stays visible until GetRecipesList.onPostExecute hides it, on the
                // success, toast and exception paths alike.
                progressBar_center.setVisibility(View.VISIBLE);

                // The adapter reads RecipeList directly, so it must be created from the same list
                // that GetRecipesList appends to.
                mAdapter = new Adapter_Recipes_RecycleView_Second(RecipeList);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(mAdapter);

                recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ClickListener() {
                    @Override
                    public void onClick(View view, final int position) {
                        // Opens the detail steps of the tapped recipe
                        Adapter_Recipes_List_Home recipe = RecipeList.get(position);
                        // The position comes from the touch listener and matches the adapter's row
                        // because both use RecipeList. For example, tapping the third row reads
                        // RecipeList.get(2) and passes that entry's recipe id to the step screen.
                        Bundle bundle = new Bundle();
                        bundle.putInt("Recipes_id", recipe.getrecipes_id());
                        RecipesDetailStepFragment mFragment = new RecipesDetailStepFragment();
                        mFragment.setArguments(bundle);

                        // Adding the transaction to the back stack lets the system back button or
                        // img_back return here, where the cached view brings back the already
                        // loaded list.
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null);
                        transaction.replace(R.id.frame_container, mFragment);
                        transaction.commit();
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));

                img_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getFragmentManager can return null once the fragment is detached, in
                        // which case the tap does nothing.
                        FragmentManager fm = getFragmentManager();
                        if (fm != null) {
                            fm.popBackStack();
                        }
                    }

                });


                // The first argument is only stored in NowLastGroup; doInBackground builds the
                // request from the category id and the constant 4.
                new GetRecipesList(0,Recipes_cat_id).execute();

            } else {
                // On a return visit the first bottom navigation entry, index 0, is marked checked
                // again; the activity must contain a BottomNavigationView with id nv.
                BottomNavigationView nv = getActivity().findViewById(R.id.nv);
                nv.getMenu().getItem(0).setChecked(true);

            }
            return view;
        } catch (Exception ex) {
        }
        return view;
    }

    /**
     * Appends seven fixed sample categories, all with the same image name and no category id, then
     * notifies the adapter once. The list is not cleared, so each call adds another seven rows.
     */
    private void GetRecipesData0() {
        Adapter_Recipes_List_Home cartItems = new Adapter_Recipes_List_Home();
        cartItems.setImg_name("home_sam3");
        cartItems.setTitle_Recipes("Dinner");
        cartItems.setTotal("10");
        RecipeList.add(cartItems);

        Adapter_Recipes_List_Home cartItems1 = new Adapter_Recipes_List_Home();
        cartItems1.setImg_name("home_sam3");
        cartItems1.setTitle_Recipes("Drinks");
        cartItems1.setTotal("80");
        RecipeList.add(cartItems1);

        Adapter_Recipes_List_Home cartItems2 = new Adapter_Recipes_List_Home();
        cartItems2.setImg_name("home_sam3");
        cartItems2.setTitle_Recipes("Breakfasts");
        cartItems2.setTotal("50");
        RecipeList.add(cartItems2);

        Adapter_Recipes_List_Home cartItems3 = new Adapter_Recipes_List_Home();
        cartItems3.setImg_name("home_sam3");
        cartItems3.setTitle_Recipes("Dessarts");
        cartItems3.setTotal("20");
        RecipeList.add(cartItems3);

        Adapter_Recipes_List_Home cartItems4 = new Adapter_Recipes_List_Home();
        cartItems4.setImg_name("home_sam3");
        cartItems4.setTitle_Recipes("Dinner");
        cartItems4.setTotal("90");
        RecipeList.add(cartItems4);

        Adapter_Recipes_List_Home cartItems5 = new Adapter_Recipes_List_Home();
        cartItems5.setImg_name("home_sam3");
        cartItems5.setTitle_Recipes("Lunch");
        cartItems5.setTotal("100");
        RecipeList.add(cartItems5);

        Adapter_Recipes_List_Home cartItems6 = new Adapter_Recipes_List_Home();
        cartItems6.setImg_name("home_sam3");
        cartItems6.setTitle_Recipes("Nasta");
        cartItems6.setTotal("58");
        RecipeList.add(cartItems6);

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Appends twenty fixed categories with ids 1 through 20 in order, alternating the two image
     * names for the first six, then notifies the adapter once. Repeated calls add the entries
     * again because the list is never cleared here.
     */
    private void GetRecipesData() {
        Adapter_Recipes_List_Home cartItems = new Adapter_Recipes_List_Home();
        cartItems.setImg_name("home_sam");
        cartItems.setTitle_Recipes("नाश्ता");
        cartItems.setcat_id(1);
        cartItems.setTotal("10");
        RecipeList.add(cartItems);

        Adapter_Recipes_List_Home cartItems1 = new Adapter_Recipes_List_Home();
        cartItems1.setImg_name("home_sam2");
        cartItems1.setTitle_Recipes("पराठा,थलापित");
        cartItems1.setcat_id(2);
        cartItems1.setTotal("80");
        RecipeList.add(cartItems1);

        Adapter_Recipes_List_Home cartItems2 = new Adapter_Recipes_List_Home();
        cartItems2.setImg_name("home_sam");
        cartItems2.setTitle_Recipes("व्रत के फलाहार");
        cartItems2.setcat_id(3);
        cartItems2.setTotal("50");
        RecipeList.add(cartItems2);

        Adapter_Recipes_List_Home cartItems3 = new Adapter_Recipes_List_Home();
        cartItems3.setImg_name("home_sam2");
        cartItems3.setTitle_Recipes("चटनी");
        cartItems3.setcat_id(4);
        cartItems3.setTotal("20");
        RecipeList.add(cartItems3);

        Adapter_Recipes_List_Home cartItems4 = new Adapter_Recipes_List_Home();
        cartItems4.setImg_name("home_sam");
        cartItems4.setTitle_Recipes("आचार");
        cartItems4.setcat_id(5);
        cartItems4.setTotal("90");
        RecipeList.add(cartItems4);

        Adapter_Recipes_List_Home cartItems5 = new Adapter_Recipes_List_Home();
        cartItems5.setImg_name("home_sam2");
        cartItems5.setTitle_Recipes("सलाड,रायते");
        cartItems5.setcat_id(6);
        cartItems5.setTotal("100");
        RecipeList.add(cartItems5);

        Adapter_Recipes_List_Home cartItems6 = new Adapter_Recipes_List_Home();
        cartItems6.setImg_name("home_sam");
        cartItems6.setTitle_Recipes("आइस्क्रीम,शरबत");
        cartItems6.setcat_id(7);
        cartItems6.setTotal("58");
        RecipeList.add(cartItems6);

        Adapter_Recipes_List_Home cartItems7 = new Adapter_Recipes_List_Home();
        cartItems7.setImg_name("home_sam");
        cartItems7.setTitle_Recipes("रोटी, पूरी");
        cartItems7.setcat_id(8);
        cartItems7.setTotal("58");
        RecipeList.add(cartItems7);

        Adapter_Recipes_List_Home cartItems8 = new Adapter_Recipes_List_Home();
        cartItems8.setImg_name("home_sam");
        cartItems8.setTitle_Recipes("सब्जी");
        cartItems8.setcat_id(9);
        cartItems8.setTotal("58");
        RecipeList.add(cartItems8);

        Adapter_Recipes_List_Home cartItems9 = new Adapter_Recipes_List_Home();
        cartItems9.setImg_name("home_sam");
        cartItems9.setTitle_Recipes("सांभर ,सार");
        cartItems9.setcat_id(10);
        cartItems9.setTotal("58");
        RecipeList.add(cartItems9);

        Adapter_Recipes_List_Home cartItems10 = new Adapter_Recipes_List_Home();
        cartItems10.setImg_name("home_sam");
        cartItems10.setTitle_Recipes("मिठाई");
        cartItems10.setcat_id(11);
        cartItems10.setTotal("58");
        RecipeList.add(cartItems10);

        Adapter_Recipes_List_Home cartItems11 = new Adapter_Recipes_List_Home();
        cartItems11.setImg_name("home_sam");
        cartItems11.setTitle_Recipes("त्योहार का फलाहार");
        cartItems11.setcat_id(12);
        cartItems11.setTotal("58");
        RecipeList.add(cartItems11);

        Adapter_Recipes_List_Home cartItems12 = new Adapter_Recipes_List_Home();
        cartItems12.setImg_name("home_sam");
        cartItems12.setTitle_Recipes("मांसाहारी");
        cartItems12.setcat_id(13);
        cartItems12.setTotal("58");
        RecipeList.add(cartItems12);

        Adapter_Recipes_List_Home cartItems13 = new Adapter_Recipes_List_Home();
        cartItems13.setImg_name("home_sam");
        cartItems13.setTitle_Recipes("शिशुओ के फलाहार");
        cartItems13.setcat_id(14);
        cartItems13.setTotal("58");
        RecipeList.add(cartItems13);

        Adapter_Recipes_List_Home cartItems14 = new Adapter_Recipes_List_Home();
        cartItems14.setImg_name("home_sam");
        cartItems14.setTitle_Recipes("पंजाबी फलाहार");
        cartItems14.setcat_id(15);
        cartItems14.setTotal("58");
        RecipeList.add(cartItems14);

        Adapter_Recipes_List_Home cartItems15 = new Adapter_Recipes_List_Home();
        cartItems15.setImg_name("home_sam");
        cartItems15.setTitle_Recipes("साऊथ इंडियन फलाहार");
        cartItems15.setcat_id(16);
        cartItems15.setTotal("58");
        RecipeList.add(cartItems15);

        Adapter_Recipes_List_Home cartItems16 = new Adapter_Recipes_List_Home();
        cartItems16.setImg_name("home_sam");
        cartItems16.setTitle_Recipes("सूप");
        cartItems16.setcat_id(17);
        cartItems16.setTotal("58");
        RecipeList.add(cartItems16);

        Adapter_Recipes_List_Home cartItems17 = new Adapter_Recipes_List_Home();
        cartItems17.setImg_name("home_sam");
        cartItems17.setTitle_Recipes("गुजराती रेसिपी");
        cartItems17.setcat_id(18);
        cartItems17.setTotal("58");
        RecipeList.add(cartItems17);

        Adapter_Recipes_List_Home cartItems18 = new Adapter_Recipes_List_Home();
        cartItems18.setImg_name("home_sam");
        cartItems18.setTitle_Recipes("बंगाली रेसिपी");
        cartItems18.setcat_id(19);
        cartItems18.setTotal("58");
        RecipeList.add(cartItems18);

        Adapter_Recipes_List_Home cartItems19 = new Adapter_Recipes_List_Home();
        cartItems19.setImg_name("home_sam");
        cartItems19.setTitle_Recipes("बिर्यानी /पूलाव");
        cartItems19.setcat_id(20);
        cartItems19.setTotal("58");
        RecipeList.add(cartItems19);

        mAdapter.notifyDataSetChanged();
    }


    // Loads the recipes of a category from the web service
    private class GetRecipesList extends AsyncTask<Void, Void, Void> {
        private int NowLastGroup;
        private int Recipes_cat_id_this;

        /**
         * The category id is copied into the task here and read later from doInBackground.
         */
        private GetRecipesList(int NowLastGroup,int Recipes_cat_id_this) {
            this.NowLastGroup     = NowLastGroup;
            this.Recipes_cat_id_this     = Recipes_cat_id_this;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Runs off the main thread. The reply is stored in the fragment's Responce field
            // rather than returned, so onPostExecute reads it from there.
            WebService mService = new WebService();
            Responce = mService.get_Recipes(Recipes_cat_id_this,4);
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (getActivity() == null) {
                // The fragment has left its activity: there is no screen to update or toast on.
                return;
            }

            try {
                // A null reply or the exact text 100 takes the toast branch; any other text is
                // parsed as a JSON array.
                if (Responce!=null && !Responce.equals("100")) {
                    // The reply is a bare JSON array, so it is wrapped as an object under the key
                    // story before parsing. Example: [{"id":"7"}] becomes {"story":[{"id":"7"}]},
                    // and getJSONArray("story") yields the one-element array.
                    Responce = "{\"story\":" + Responce + "}";
                    JSONObject json = new JSONObject(Responce);
                    JSONArray json_arry = json.getJSONArray("story");

                // Each element must carry recipesName, img, id and cat_id. A missing key throws
                // and jumps to the catch, while the elements added before it stay in the list and
                // remain visible.
                for (int i = 0; i < json_arry.length(); i++) {
                        JSONObject json_data = json_arry.getJSONObject(i);


                    Adapter_Recipes_List_Home recipe = new Adapter_Recipes_List_Home();
                    recipe.setTitle_Recipes(json_data.getString("recipesName"));
                    recipe.setImg_name(json_data.getString("img"));
                    // id and cat_id are read as strings and parsed: "12" gives 12, but "12.5" or
                    // an empty string throws NumberFormatException and lands in the catch.
                    recipe.setrecipes_id(Integer.parseInt(json_data.getString("id")));
                    recipe.setcat_id(Integer.parseInt(json_data.getString("cat_id")));
                        mAdapter.notifyDataSetChanged();
                    RecipeList.add(recipe);
                        // Because the adapter is notified after every add, rows appear one by one
                        // as they are parsed rather than all at the end.
                        mAdapter.notifyDataSetChanged();

                }
            }
            else
            {
                // Shown for a null reply or the text 100; the spinner is still hidden just below.
                Toast.makeText(getActivity(), "Check Your Internet !!!", Toast.LENGTH_LONG).show();
            }
                // Reached after both the parsed and the toast branch, so the spinner disappears
                // however the reply was handled.
                progressBar_center.setVisibility(View.GONE);

            }catch(Exception e)
            {progressBar_center.setVisibility(View.GONE);
                // A parse or number error shows the same message as a failed request, so the user
                // cannot tell the two apart.
                Toast.makeText(getActivity(), "Check Your Internet !!!", Toast.LENGTH_LONG).show();
            }

        }

    }
}
