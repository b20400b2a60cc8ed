/*
 * Maps a count and page pair to and from org.json objects; fromJson and toJson use the same two
 * keys.
 */
package com.cyrerex.travel.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PAGINATION
{
   public int count;

   public int page;

   
   public static PAGINATION fromJson(JSONObject jsonObject) throws JSONException
   {

      // A null input yields null rather than an empty item.
      if (jsonObject == null) return null;

      PAGINATION item = new PAGINATION();

      // optInt yields 0 for a missing or non-numeric key, so absent values become 0 instead of
      // throwing.
      item.count = jsonObject.optInt("count");
      item.page = jsonObject.optInt("page");

      return item;
   }

   public JSONObject toJson() throws JSONException
   {
      JSONObject itemObject = new JSONObject();
      JSONArray itemArray =  new JSONArray();

      itemObject.put("count", count);
      itemObject.put("page", page);

      return itemObject;
   }

   public PAGINATION(){}

}
