/*
 * Shows a list of popular recipes and opens the detail screen for the row the user taps. The first
 * onCreateView inflates the layout, sets up the RecyclerView over RecipeList and starts
 * GetRecipesList. The view is kept in a field, so later calls, such as returning from the detail
 * screen, reuse it as is and only show the bottom bar again. GetRecipesList fetches the list on a
 * worker thread. On the main thread it turns each JSON entry into an Adapter_Recipes_List_Home
 * item and refreshes the adapter. A tap reads the item at the tapped position to get the id handed
 * to PopularRecipesDetailFragment.
 */
package recipes.crockpot.slow_cooker_recipes_free;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PopularRecipesFragment extends Fragment {
    /**
     * Items shown in the list. GetRecipesList fills it, and a tap reads it by adapter position.
     */
    private List<Adapter_Recipes_List_Home> RecipeList = new ArrayList<>();
    private RecyclerView recyclerView;
    private Adapter_Recipes_RecycleView_popular mAdapter;
    /**
     * Raw reply of the popular-list request, written on the worker thread and read in
     * onPostExecute.
     */
    public String Responce = "";
    public View view;
    public String UserID="";
    public ProgressBar progressBar_center;


    public static PopularRecipesFragment newInstance(String param1, String param2) {
        PopularRecipesFragment fragment = new PopularRecipesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public PopularRecipesFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        try {
            // Building the view only once keeps the loaded list. It also avoids a second request
            // each time onCreateView runs again for this fragment instance.
            if(view==null) {
                view = inflater.inflate(R.layout.fragment_popular_recipes, container, false);

                SharedPreferences sp=getActivity().getSharedPreferences("Recipes_123", Context.MODE_PRIVATE);
                // Defaults to "100" when nothing is stored. The popular request below is made
                // without a user id.
                UserID = sp.getString("UserID","100");

                recyclerView = view.findViewById(R.id.recycler_view);
                progressBar_center =  view.findViewById(R.id.progressBar_center);
                progressBar_center.setVisibility(View.VISIBLE);
                mAdapter = new Adapter_Recipes_RecycleView_popular(RecipeList);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(mAdapter);


                recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        // The position indexes straight into RecipeList, so the list order must
                        // match the adapter's rows.
                        Adapter_Recipes_List_Home recipe = RecipeList.get(position);
                        Bundle bundle=new Bundle();
                        // PopularRecipesDetailFragment reads this "Recipes_id" argument. Without
                        // it, the detail screen would request id 0.
                        bundle.putInt("Recipes_id",recipe.getrecipes_id());
                        Fragment newFragment = new PopularRecipesDetailFragment();
                        newFragment.setArguments(bundle);
                        // Adding to the back stack lets Back, or the detail's back arrow, restore
                        // this fragment. onCreateView then takes the cached-view branch.
                        FragmentTransaction transaction = getActivity()
                                .getSupportFragmentManager()
                                .beginTransaction()
                                .addToBackStack(null);
                        transaction.replace(R.id.frame_container, newFragment);
                        transaction.commit();
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));

                new GetRecipesList(0,UserID).execute();
            }
            else{
                // Only a return visit touches the bottom bar: it is shown, slid back to rest, and
                // its second item marked. The first visit leaves the bar as it is.
                BottomNavigationView navigation = getActivity().findViewById(R.id.nv);
                navigation.setVisibility(View.VISIBLE);
                navigation.animate().translationY(0);
                navigation.getMenu().getItem(1).setChecked(true);
            }
        } catch (Exception e) {

        }
        // If inflating fails, the field is still null and null is returned, so the fragment shows
        // no view.
        return view;
    }

    private class GetRecipesList extends AsyncTask<Void, Void, Void> {
        private int NowLastGroup;
        private String UserID_this;

        private GetRecipesList(int NowLastGroup,String UserID) {
            this.NowLastGroup=NowLastGroup;
            this.UserID_this=UserID;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            WebService wb = new WebService();
            // Only stores the reply. Parsing and adapter updates happen in onPostExecute on the
            // main thread.
            Responce = wb.get_Recipes_popular(4);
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
                if (Responce == null || Responce.equals("100")) {
                    Toast.makeText(getActivity(), "Check Your Internet !!!", Toast.LENGTH_LONG).show();
                } else {
                    // Wraps the expected JSON array so getJSONArray can read it: for example,
                    // [{"id":"7"}] becomes {"story":[{"id":"7"}]}.
                    Responce="{\"story\":"+Responce+"}";
                    JSONObject jsonResponce = new JSONObject(Responce);
                    JSONArray jsonMainNode = jsonResponce.getJSONArray("story");
                    for (int i=0;i<jsonMainNode.length();i++){
                        JSONObject curr = jsonMainNode.getJSONObject(i);
                        Adapter_Recipes_List_Home rc=new  Adapter_Recipes_List_Home();
                        rc.setTitle_Recipes(curr.getString("recipesName"));
                        rc.setImg_name(curr.getString("img"));
                        // "id" and "cat_id" arrive as strings and are parsed to int. A value that
                        // is not a whole number throws and sends the loop to the catch. Items
                        // added before it stay in RecipeList.
                        rc.setrecipes_id(Integer.parseInt(curr.getString("id")));
                        rc.setcat_id(Integer.parseInt(curr.getString("cat_id")));
                        mAdapter.notifyDataSetChanged();
                        // The adapter is notified right after each add, so its row count follows
                        // RecipeList.
                        RecipeList.add(rc);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                progressBar_center.setVisibility(View.GONE);
            }
            catch (Exception e){
                // The spinner is hidden on every path while the fragment is attached, so a failed
                // load shows an empty list rather than endless progress.
                progressBar_center.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "Check Your Internet !!!", Toast.LENGTH_LONG).show();
            }
        }
    }
}
