/*
 * Holds the data for one list row as plain fields that are read and written through getters and
 * setters. The three adapters in this package read its title, image name and total. The home
 * fragment builds its entries with the empty constructor and then fills them through the setters.
 */
package recipes.crockpot.slow_cooker_recipes_free;

public class Adapter_Recipes_List_Home {
    /**
     * total is kept as text and shown unchanged. How img_name is used depends on the adapter that
     * binds the entry: the home adapter looks it up as a drawable resource name, while the other
     * two append it to an image URL.
     */
    private String title_Recipes, img_name,total, ingredients, process;
    /**
     * cat_id is the value the home fragment passes on when a row is tapped.
     */
    private int cat_id,recipes_id;

    /**
     * Leaves the strings null and both ids zero until the setters run.
     */
    public Adapter_Recipes_List_Home() {
    }




    /**
     * The id argument is stored as recipes_id, not as cat_id.
     */
    public Adapter_Recipes_List_Home(String title, String img_name,String total, int cat_id,int id, String ingredients, String process) {
        this.title_Recipes = title;
        this.img_name = img_name;
        this.total = total;
        this.cat_id = cat_id;
        this.recipes_id = id;
        this.ingredients = ingredients;
        this.process = process;
    }

    public String getTitle_Recipes() {
        return title_Recipes;
    }

    public void setTitle_Recipes(String title) {
        this.title_Recipes = title;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }


    public String getImg_name() {
        return img_name;
    }

    public void setImg_name(String img_name) {
        this.img_name = img_name;
    }

    public int getcat_id() {
        return cat_id;
    }

    public void setcat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public int getrecipes_id() {
        return recipes_id;
    }

    public void setrecipes_id(int recipes_id) {
        this.recipes_id = recipes_id;
    }

    public String getingredients() {
        return ingredients;
    }

    public void setingredients(String ingredients) {
        this.ingredients = ingredients;
    }
    public String getprocess() {
        return process;
    }

    public void setprocess(String process) {
        this.process = process;
    }
}
