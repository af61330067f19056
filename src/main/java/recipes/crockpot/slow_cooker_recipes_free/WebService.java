/*
 * Provides a small SOAP 1.1 client built on ksoap2 for the recipe service. Each public method
 * builds a request for one operation, adds named and typed parameters, wraps it in a .NET-style
 * envelope and posts it to URL with a SOAPAction of SOAP_ACTION plus the operation name. It
 * returns the response's simple value as a String. The calls block on the network, so on Android
 * they must run off the main thread. Any failure becomes the string "100", which callers must tell
 * apart from a real payload. Instances hold no state, and each call builds its own transport and
 * envelope.
 */
package recipes.crockpot.slow_cooker_recipes_free;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Client-side WebService via HttpTransport
 */

public class WebService {
    /**
     * Every operation posts to this single ASMX endpoint over plain HTTP. The system property
     * recipes.service.url points it elsewhere, such as the stand-in service on this machine.
     */
    private static String URL=System.getProperty("recipes.service.url", "http://api.recipes-service.example/WebService_recipes.asmx");

    /**
     * XML namespace for every request element; parameter names are read inside it.
     */
    private static String NAMESPACE="http://tempuri123.org/";
    /**
     * Prefix for the SOAPAction header; each call appends its operation name, e.g. SOAP_ACTION +
     * "getRecipes".
     */
    private static String SOAP_ACTION="http://tempuri123.org/";


    /**
     * Fetches recipes for a category and language, sent as int properties CatId then LangId.
     */
    public String get_Recipes(int cat_Id, int LangID)
    {
        String ret;

        SoapObject request = new SoapObject(NAMESPACE, "getRecipes"); //Calling web method
        PropertyInfo catIdInfo=new PropertyInfo(); //Adding number propert to request
        // Property names must match the service's parameter names exactly, including case, since
        // the server binds arguments by name.
        catIdInfo.setName("CatId");
        catIdInfo.setValue(cat_Id);
        catIdInfo.setType(int.class);
        request.addProperty(catIdInfo);

        PropertyInfo langIdInfo=new PropertyInfo();
        langIdInfo.setName("LangId");
        langIdInfo.setValue(LangID);
        langIdInfo.setType(int.class);
        request.addProperty(langIdInfo);

        SoapSerializationEnvelope envelope= new SoapSerializationEnvelope(SoapEnvelope.VER11); //Envelope of request
        // dotNet=true switches ksoap2 to the encoding .NET services expect, which changes how
        // parameters are namespaced.
        envelope.dotNet=true;
        envelope.setOutputSoapObject(request);

        // A new transport per call means concurrent calls on different threads share no request or
        // connection objects in this class.
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

        try

        {
            // Blocks until the response arrives or the transport throws; the action string must
            // match the operation named in the SoapObject above.
            androidHttpTransport.call(SOAP_ACTION+"getRecipes", envelope);
            // The cast expects a single simple value; a complex response throws
            // ClassCastException, which the catch below turns into "100".
            SoapPrimitive resultsString =(SoapPrimitive) envelope.getResponse(); //Getting the response

            ret=resultsString.toString();

        } catch (Exception e) {
            // Every exception type lands here, whether from the network, from XML parsing or from
            // the cast, and is only printed.
            e.printStackTrace();
            ret="100"; //"100" if the call fails
        }

        return ret;
    }

    /**
     * Fetches the recipes a user has liked in one language; note the order, LangId first, then
     * User_id as a String property.
     */
    public String get_Recipes_mylike( int LangID,String userID)
    {
        String ret;

        SoapObject request = new SoapObject(NAMESPACE, "getRecipes_myLike"); //Calling web method

        PropertyInfo langIdInfo=new PropertyInfo();
        langIdInfo.setName("LangId");
        langIdInfo.setValue(LangID);
        langIdInfo.setType(int.class);
        request.addProperty(langIdInfo);

        PropertyInfo userIdInfo=new PropertyInfo();
        userIdInfo.setName("User_id");
        userIdInfo.setValue(userID);
        userIdInfo.setType(String.class);
        request.addProperty(userIdInfo);

        SoapSerializationEnvelope envelope= new SoapSerializationEnvelope(SoapEnvelope.VER11); //Envelope of request
        envelope.dotNet=true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

        try

        {
            androidHttpTransport.call(SOAP_ACTION+"getRecipes_myLike", envelope);
            SoapPrimitive resultsString =(SoapPrimitive) envelope.getResponse(); //Getting the response

            ret=resultsString.toString();

        } catch (Exception e) {
            e.printStackTrace();
            ret="100"; //"100" if the call fails
        }

        return ret;
    }
    /**
     * Fetches popular recipes with LangId as the only parameter.
     */
    public String get_Recipes_popular(int LangID)
    {
        String ret;

        SoapObject request = new SoapObject(NAMESPACE, "getRecipes_popular"); //Calling web method
        PropertyInfo langIdInfo=new PropertyInfo(); //Adding number propert to request
        langIdInfo.setName("LangId");
        langIdInfo.setValue(LangID);
        langIdInfo.setType(int.class);
        request.addProperty(langIdInfo);

        SoapSerializationEnvelope envelope= new SoapSerializationEnvelope(SoapEnvelope.VER11); //Envelope of request
        envelope.dotNet=true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

        try

        {
            androidHttpTransport.call(SOAP_ACTION+"getRecipes_popular", envelope);
            SoapPrimitive resultsString =(SoapPrimitive) envelope.getResponse(); //Getting the response

            ret=resultsString.toString();

        } catch (Exception e) {
            e.printStackTrace();
            ret="100"; //"100" if the call fails
        }

        return ret;
    }


    /**
     * Fetches one recipe's data for a user, sending Recipe_id as an int and User_id as a String.
     */
    public String get_Recipes_data(int reciped_ID,String userID)
    {
        String ret;

        SoapObject request = new SoapObject(NAMESPACE, "getRecipes_data"); //Calling web method
        PropertyInfo recipeIdInfo=new PropertyInfo(); //Adding number propert to request
        recipeIdInfo.setName("Recipe_id");
        recipeIdInfo.setValue(reciped_ID);
        recipeIdInfo.setType(int.class);
        request.addProperty(recipeIdInfo);

        PropertyInfo userIdInfo=new PropertyInfo();
        userIdInfo.setName("User_id");
        userIdInfo.setValue(userID);
        userIdInfo.setType(String.class);
        request.addProperty(userIdInfo);

        SoapSerializationEnvelope envelope= new SoapSerializationEnvelope(SoapEnvelope.VER11); //Envelope of request
        envelope.dotNet=true;
        envelope.setOutputSoapObject(request);


        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

        try

        {
            androidHttpTransport.call(SOAP_ACTION+"getRecipes_data", envelope);
            SoapPrimitive resultsString =(SoapPrimitive) envelope.getResponse(); //Getting the response

            ret=resultsString.toString();

        } catch (Exception e) {
            e.printStackTrace();
            ret="100"; //"100" if the call fails
        }

        return ret;
    }

    /**
     * Sends the same two properties as get_Recipes_data, but to the setLike_Recipes operation; the
     * returned string is whatever the server reports.
     */
    public String set_Like_Recipes_data(int reciped_ID,String userID)
    {
        String ret;

        SoapObject request = new SoapObject(NAMESPACE, "setLike_Recipes"); //Calling web method
        PropertyInfo recipeIdInfo=new PropertyInfo(); //Adding number propert to request
        recipeIdInfo.setName("Recipe_id");
        recipeIdInfo.setValue(reciped_ID);
        recipeIdInfo.setType(int.class);
        request.addProperty(recipeIdInfo);

        PropertyInfo userIdInfo=new PropertyInfo();
        userIdInfo.setName("User_id");
        userIdInfo.setValue(userID);
        userIdInfo.setType(String.class);
        request.addProperty(userIdInfo);

        SoapSerializationEnvelope envelope= new SoapSerializationEnvelope(SoapEnvelope.VER11); //Envelope of request
        envelope.dotNet=true;
        envelope.setOutputSoapObject(request);


        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

        try

        {
            androidHttpTransport.call(SOAP_ACTION+"setLike_Recipes", envelope);
            SoapPrimitive resultsString =(SoapPrimitive) envelope.getResponse(); //Getting the response

            ret=resultsString.toString();

        } catch (Exception e) {
            e.printStackTrace();
            ret="100"; //"100" if the call fails
        }

        return ret;
    }

    /**
     * Mirrors set_Like_Recipes_data, calling setUnLike_Recipes with the same Recipe_id and User_id
     * properties.
     */
    public String set_UnLike_Recipes_data(int reciped_ID,String userID)
    {
        String ret;

        SoapObject request = new SoapObject(NAMESPACE, "setUnLike_Recipes"); //Calling web method
        PropertyInfo recipeIdInfo=new PropertyInfo(); //Adding number propert to request
        recipeIdInfo.setName("Recipe_id");
        recipeIdInfo.setValue(reciped_ID);
        recipeIdInfo.setType(int.class);
        request.addProperty(recipeIdInfo);

        PropertyInfo userIdInfo=new PropertyInfo();
        userIdInfo.setName("User_id");
        userIdInfo.setValue(userID);
        userIdInfo.setType(String.class);
        request.addProperty(userIdInfo);

        SoapSerializationEnvelope envelope= new SoapSerializationEnvelope(SoapEnvelope.VER11); //Envelope of request
        envelope.dotNet=true;
        envelope.setOutputSoapObject(request);


        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

        try

        {
            androidHttpTransport.call(SOAP_ACTION+"setUnLike_Recipes", envelope);
            SoapPrimitive resultsString =(SoapPrimitive) envelope.getResponse(); //Getting the response

            ret=resultsString.toString();

        } catch (Exception e) {
            e.printStackTrace();
            ret="100"; //"100" if the call fails
        }

        return ret;
    }


}
