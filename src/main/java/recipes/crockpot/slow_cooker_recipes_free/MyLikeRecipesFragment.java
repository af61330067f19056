/*
 * Lists the recipes the current user has liked and opens one when it is tapped. The first
 * onCreateView inflates the layout, reads the user id, wires a RecyclerView to an adapter backed
 * by RecipeList and starts GetRecipesList; later calls, such as on return from the back stack,
 * reuse the stored view and skip the load. GetRecipesList fetches the list through WebService in
 * the background, then on the main thread parses each entry into an Adapter_Recipes_List_Home,
 * appends it and refreshes the adapter. A tap opens MyLikeRecipesDetailFragment for the tapped
 * recipe in place of this one.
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

public class MyLikeRecipesFragment extends Fragment {

    public View view;
    public String  Responce="",UserID="";
    /**
     * The adapter is built on this same list, so appending to it and then notifying the adapter is
     * what updates the screen.
     */
    private List<Adapter_Recipes_List_Home> RecipeList = new ArrayList<>();
    private RecyclerView recyclerView;
    private Adapter_Recipes_RecycleView_Second mAdapter;
    public ProgressBar progressBar_center;
    public MyLikeRecipesFragment() {
    }


    public static MyLikeRecipesFragment newInstance(String param1, String param2) {
        MyLikeRecipesFragment fragment = new MyLikeRecipesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        try {

            // The view is built once and reused when returning from the back stack
            if (this.view==null){
                this.view = inflater.inflate(R.layout.fragment_my_like_recipes, container, false);

                SharedPreferences prefs = getActivity().getSharedPreferences("Recipes_123", Context.MODE_PRIVATE);
                // When no UserID has been stored, the string "100" is used instead.
                this.UserID = prefs.getString("UserID", "100");

                recyclerView = this.view.findViewById(R.id.recycler_view);
                progressBar_center = this.view.findViewById(R.id.progressBar_center);
                progressBar_center.setVisibility(View.VISIBLE);


                mAdapter = new Adapter_Recipes_RecycleView_Second(RecipeList);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(mAdapter);
                recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ClickListener() {
                    @Override
                    public void onClick(View view, final int position) {
                        // The position indexes RecipeList directly, which matches the adapter rows
                        // because the adapter shows that same list.
                        Adapter_Recipes_List_Home recipe = RecipeList.get(position);

                        Bundle args = new Bundle();
                        // The key must match the getInt("Recipes_id") read in
                        // MyLikeRecipesDetailFragment, otherwise that screen would load recipe 0.
                        args.putInt("Recipes_id", recipe.getrecipes_id());
                        Fragment fragment = new MyLikeRecipesDetailFragment();
                        fragment.setArguments(args);
                        // Adding to the back stack lets the detail screen's back arrow pop back
                        // here, where the kept view is reused.
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null);
                        ft.replace(R.id.frame_container, fragment);
                        ft.commit();
                    }

                    @Override
                    public void onLongClick(View view, int position) {
                    }
                }));



                new GetRecipesList(0, this.UserID).execute();


            }
            // Runs on every call, including reuse, so the navigation bar is restored and its third
            // item checked each time this list shows.
            final BottomNavigationView nv = getActivity().findViewById(R.id.nv);
            nv.setVisibility(View.VISIBLE);
            nv.animate().translationY(0);

            nv.getMenu().getItem(2).setChecked(true);
            return this.view;
        } catch (Exception ex) {
            return this.view;
        }
    }






    private class GetRecipesList extends
            AsyncTask<Void, Void, Void> {

        private int NowLastGroup;
        private String UserID_this;

        private GetRecipesList(int NowLastGroup_this,String UserID_this) {
            this.NowLastGroup = NowLastGroup_this;
            this.UserID_this = UserID_this;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            WebService wb = new WebService();
            Responce = wb.get_Recipes_mylike(4,this.UserID_this);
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

                // Null or "100" counts as failure: nothing is parsed, a toast is shown and the
                // spinner is still hidden.
                if (Responce != null && !Responce.equals("100")) {


                    // The service returns a bare array; wrap it so it parses as an object
                    Responce = "{\"story\":" + Responce + "}";
                    JSONObject jsonResponce = new JSONObject(Responce);
                    JSONArray jsonMainNode = jsonResponce.getJSONArray("story");
                    for (int i = 0; i < jsonMainNode.length(); i++) {
                        JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);


                        Adapter_Recipes_List_Home recipe = new Adapter_Recipes_List_Home();
                        recipe.setTitle_Recipes(jsonChildNode.getString("recipesName"));
                        recipe.setImg_name(jsonChildNode.getString("img"));
                        // Ids arrive as strings; a non-numeric value throws, and the catch below
                        // keeps the items already added, hides the spinner and toasts.
                        recipe.setrecipes_id(Integer.parseInt(jsonChildNode.getString("id")));
                        recipe.setcat_id(Integer.parseInt(jsonChildNode.getString("cat_id")));
                        mAdapter.notifyDataSetChanged();
                        RecipeList.add(recipe);
                        mAdapter.notifyDataSetChanged();

                    }

                } else {
                    Toast.makeText(getActivity(), "Check Your Internet !!!", Toast.LENGTH_LONG).show();
                }
                // Hidden on both success and failure so the list area is never left covered by the
                // spinner.
                progressBar_center.setVisibility(View.GONE);
            } catch (Exception ex) {
                progressBar_center.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "Check Your Internet !!!", Toast.LENGTH_LONG).show();
            }

        }
    }

}
