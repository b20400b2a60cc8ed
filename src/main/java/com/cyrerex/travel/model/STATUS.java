/*
 * Reads a reply's result code, message and data from JSON and formats them for logging.
 */
package com.cyrerex.travel.model;

import org.json.JSONException;
import org.json.JSONObject;

public class STATUS
{
   public int result;

   public String message;

   public String data;


   
   public static STATUS fromJson(JSONObject jsonObject) throws JSONException
   {

      if (jsonObject == null) return null;

      STATUS item = new STATUS();

      // optInt gives 0 for an absent result and optString gives an empty string for absent message
      // or data, so a missing key never throws; only a null object returns null.
      item.result = jsonObject.optInt("result");
      item.message = jsonObject.optString("message");
      item.data = jsonObject.optString("data");

      return item;
   }

   @Override
   public String toString() {
      // Brackets each field on its own line, e.g. result 1, message ok and no data give "[result :
      // 1]  \n[message : ok]  \n[data : ]  ".
      StringBuilder sb=new StringBuilder();

      sb.append("[result : "+result+"]"+"  ");
      sb.append("\n");
      sb.append("[message : "+message+"]"+"  ");
      sb.append("\n");
      sb.append("[data : "+data+"]"+"  ");
      return sb.toString();
   }

   public STATUS(){}

}
