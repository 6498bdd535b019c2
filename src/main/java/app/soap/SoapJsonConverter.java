/*
 * Converts a ksoap2 SoapObject tree into a JSON string. soapToJson first walks the tree with
 * appendSoapProperties, which copies primitive properties and recurses into nested objects. Along
 * the way it renames repeated child names by index and records them in a shared set.
 * collectIndexedArrays then folds each requested root id and its numbered copies into one JSON
 * array, using that set to choose which children of the root object become array elements.
 */
package app.soap;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class SoapJsonConverter {

    /**
     * Eagerly created shared instance; the class holds no other fields, so calls share nothing
     * through it.
     */
    public static final SoapJsonConverter instance = new SoapJsonConverter();

    public static SoapJsonConverter getInstance(){
        return instance;
    }


    // Gathers the root entries and their numbered duplicates (id1, id2, ...) into one array per id.
    public final String collectIndexedArrays(JSONObject jsonObject, HashSet<String> collectionTypes, String... ids){
        try{
            if(jsonObject!=null &&ids!=null &&ids.length>0)
            {
                for (String rootId:ids)
                {
                    JSONArray jsonArray = new JSONArray();
                    // Iterates keys of a copy, since entries are removed from jsonObject during the
                    // loop. Each id gets its own iterator and array.
                    Iterator<?> keys = new JSONObject(jsonObject.toString()).keys();
                    while(keys.hasNext()){
                        String key = keys.next().toString();
                        // For rootId "Item", key "Item12" gives "12". Every occurrence is removed,
                        // so "XItem1" gives "X1" and fails the digit test below.
                        String keyIndex = key.replace(rootId,"");
                        if(rootId.equals(key)){
                            Object rootValue = jsonObject.remove(key);
                            // Non-object root values, such as a primitive, become a single array
                            // element.
                            if(!(rootValue instanceof JSONObject)){
                                jsonArray.put(rootValue);
                                continue;
                            }
                            JSONObject resultList = (JSONObject) rootValue;
                            Iterator<?> childKeys = resultList.keys();
                            boolean added = true;
                            while(childKeys.hasNext()){
                                String childKey = childKeys.next().toString();
                                // With recorded collection names, every matching child object is
                                // added and scanning continues; with none, only the first child's
                                // value is added.
                                if(!collectionTypes.isEmpty())
                                {
                                    for (String item : collectionTypes)
                                    {
                                        if(childKey.equals(item))
                                        {
                                            jsonArray.put((JSONObject) resultList.get(childKey));
                                            added = false;
                                            break;
                                        }
                                    }
                                }
                                else
                                {
                                    jsonArray.put(resultList.get(childKey));
                                    added = false;
                                    break;
                                }
                            }
                            // No child was taken, so the root object itself becomes the element.
                            if(added){
                                jsonArray.put(resultList);
                            }
                        }else if(key.contains(rootId)&& !TextUtils.isEmpty(keyIndex) && TextUtils.isDigitsOnly(keyIndex) && Integer.parseInt(keyIndex)>0){
                            jsonArray.put((JSONObject) jsonObject.remove(key));
                        }
                    }
                    // The array is written even when empty: with no matching keys, {"A":1} and id
                    // "B" give {"A":1,"B":[]}.
                    jsonObject.put(rootId,jsonArray);
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


    // Repeated child names get the property index appended and are remembered in collectionTypes.
    public final void appendSoapProperties(SoapObject soapObject, JSONObject jsonObject, HashSet<String> collectionTypes){
        if(soapObject!=null){
            try{
                int count = soapObject.getPropertyCount();
                for(int i=0;i<count;i++){
                    PropertyInfo propertyInfo = new PropertyInfo();
                    soapObject.getPropertyInfo(i,propertyInfo);
                    String key = propertyInfo.getName();
                    // Property types are compared by class identity; types other than
                    // SoapPrimitive and SoapObject are skipped entirely.
                    if(SoapPrimitive.class == propertyInfo.getType()){
                        // A repeated primitive name overwrites the earlier value.
                        jsonObject.put(key,propertyInfo.getValue());
                        continue;
                    }

                    if(SoapObject.class == propertyInfo.getType())
                    {
                        JSONObject value = new JSONObject();
                        SoapObject obj = (SoapObject) soapObject.getProperty(i);
                        // For three children named "Item" at property indexes 0, 1 and 2, the keys
                        // become "Item", "Item1" and "Item2", and all three land in
                        // collectionTypes.
                        if(jsonObject.has(key))
                        {
                            collectionTypes.add(key);
                            key+=i;
                            collectionTypes.add(key);
                        }
                        // Recursion shares collectionTypes, so names renamed at any depth are
                        // recorded in the same set.
                        appendSoapProperties(obj,value,collectionTypes);
                        jsonObject.put(key,value);
                    }
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * A fresh set per call keeps renamed names from one conversion out of the next.
     */
    public String soapToJson(SoapObject soapObject, Class<?> collectionType, String... ids){
        JSONObject jsonObject = new JSONObject();
        HashSet<String> collectionTypes = new HashSet<>();
        appendSoapProperties(soapObject,jsonObject,collectionTypes);
        return collectIndexedArrays(jsonObject,collectionTypes,ids);
    }


}
