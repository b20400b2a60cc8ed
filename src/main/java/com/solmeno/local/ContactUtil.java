/*
 * Reads the Android contacts, phone and call-log providers into app objects. reloadContact
 * rebuilds the shared LiveApplication.localContacts map in two passes: contacts first, then phone
 * rows attached by contact id, so the map must be filled before getContactPhonesFromSystem runs.
 * Every query releases its cursor through closeCursor, which ignores errors on close.
 */
package com.solmeno.local;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.solmeno.model.CallRecord;
import com.cyrerex.travel.LiveApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;

public class ContactUtil {

	public static void reloadContact() {
		List<LocalContact> contactList = getContactsFromSystem();

		// Clearing first means contacts deleted from the system do not linger in the map.
		LiveApplication.localContacts.clear();

		for (LocalContact each : contactList) {
			LiveApplication.localContacts.put(each.id, each);
		}

		// Runs after the map is filled because phone rows are matched to contacts by id; rows
		// whose id is not in the map are dropped.
		getContactPhonesFromSystem(LiveApplication.localContacts);
	}

	public static Set<Long> searchContactIdsBy(String keyword) {
		ContentResolver cr = LiveApplication.mInstance.getContentResolver();
		String[] PROJECTION = new String[] { ContactsContract.Contacts._ID };
		String selection = ContactsContract.Contacts.DISPLAY_NAME + " like ?" + " or " + ContactsContract.Contacts.SORT_KEY_PRIMARY + " like ?";
		// The keyword is wrapped in % for a substring LIKE match on name or sort key; a % or _
		// inside the keyword also acts as a wildcard.
		String key = "%" + keyword + "%";
		String[] selectionArg = { key, key };
		Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, PROJECTION, selection, selectionArg, null);

		// The TreeSet drops duplicate ids and returns them in ascending order.
		Set<Long> result = new TreeSet<Long>();

		while (cursor.moveToNext()) {
			result.add(cursor.getLong(0));
		}

		closeCursor(cursor);

		return result;
	}

	public static void getContactPhonesFromSystem(Map<Long, LocalContact> contacts) {
		String[] projection = { Phone.CONTACT_ID, Phone.NUMBER };
		Cursor c = LiveApplication.mInstance.getContentResolver().query(Phone.CONTENT_URI, projection, null, null, null);

		while (c.moveToNext()) {
			long contactId = c.getLong(0);
			String number = c.getString(1);

			LocalContact contact = contacts.get(contactId);
			// Normalization strips separators and +86, and phoneNums is a TreeSet, so one number
			// stored in two formats is kept once.
			String phone = AppUtil.parseSingleAddress(number);

			// A number of only blanks and separators normalizes to null and is skipped.
			if (contact != null && phone != null)
				contact.phoneNums.add(phone);
		}

		closeCursor(c);
	}

	/**
	 * Ignores null and swallows any exception thrown by close.
	 */
	private static void closeCursor(Cursor c) {
		if (c != null)
			try {
				c.close();
			} catch (Exception e) {
			}
	}

	static List<LocalContact> getContactsFromSystem() {
		ContentResolver cr = LiveApplication.mInstance.getContentResolver();
		List<LocalContact> result = new ArrayList<LocalContact>();

		String[] PROJECTION = new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER, ContactsContract.Contacts.SORT_KEY_PRIMARY };
		// Ordered by sort key, so the returned list follows the system's sort order.
		Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, PROJECTION, null, null, ContactsContract.Contacts.SORT_KEY_PRIMARY + " ASC");

		while (cursor.moveToNext()) {
			LocalContact contact = new LocalContact();
			contact.id = cursor.getLong(0);
			contact.name = cursor.getString(1);
			// Any HAS_PHONE_NUMBER value other than 1 counts as having no phone.
			contact.havePhone = (1 == cursor.getInt(2)) ? true : false;

			String sortKey = cursor.getString(3);
			// Derives pinyin, firstPY and jianpin from the sort key.
			contact.setFirstPyWithSortKey(sortKey);

			result.add(contact);
		}

		closeCursor(cursor);

		return result;
	}

	public static List<CallRecord> getCallLogList(Context _context) {  
		List<CallRecord> list = new ArrayList<CallRecord>();  
		ContentResolver cr = _context.getContentResolver();    
		Cursor cursor = cr.query(Calls.CONTENT_URI,null,null, null, Calls.DEFAULT_SORT_ORDER);  
		// An empty log returns early, so the do-while below only reads from a positioned cursor.
		if (!cursor.moveToFirst()) {
			closeCursor(cursor);
			return list;
		}
		CallRecord callRecord;  
		do {  
			callRecord = new CallRecord();  
			callRecord.setName(cursor.getString(cursor.getColumnIndex(Calls.CACHED_NAME)));
			callRecord.setNumber(cursor.getString(cursor.getColumnIndex(Calls.NUMBER)));  
			// Date and duration are read as strings and parsed with Long.valueOf, which throws
			// NumberFormatException for a null or non-numeric value.
			callRecord.setCallDate(Long.valueOf(cursor.getString(cursor.getColumnIndex(Calls.DATE))));  
			callRecord.setCallDuring(Long.valueOf(cursor.getString(cursor.getColumnIndex(Calls.DURATION))));  
			String calltype = cursor.getString(cursor.getColumnIndex(Calls.TYPE));  
			// Provider type 1 maps to 2 and type 2 maps to 1; every other type becomes 0.
			if(calltype.equals("1")){  
				callRecord.setCalltype(2); //来电  
			}else if(calltype.equals("2")){  
				callRecord.setCalltype(1); //呼出  
			}else {  
				callRecord.setCalltype(0); //未接
			}  
			list.add(callRecord);  
		} while(cursor.moveToNext()); 
		ContactUtil.closeCursor(cursor);
		return list;  
	}  

	/** 
	 * 格式化通话时间 hour:minute:second 
	 * @param totalSeconds
	 */  
	public static String formatDuring(long totalSeconds) {  
		// Hours are not capped and no part is zero-padded: for 3725 seconds, 3725/3600 = 1, (3725
		// % 3600)/60 = 2 and 3725 % 60 = 5, giving "1:2:5".
		long hours = totalSeconds/60/60;
		long minutes = (totalSeconds % 3600) / 60;
		long seconds = totalSeconds % 60;
		return new StringBuilder().append(hours).append(":").append(minutes).append(":").append(seconds).toString();  
	}
	
    public static String queryNameByNum(String num, Context context){
    	String name = null;
    	if(!StringUtils.isBlank(num)){
    		// The query is an exact match on Phone.NUMBER, so a name is found only if the stored
    		// number equals the string left after parseTelNum removes its prefixes.
    		num = parseTelNum(num);
    		Cursor cursorOriginal = context.getContentResolver().
    				query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
    						new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME},
    						ContactsContract.CommonDataKinds.Phone.NUMBER + "=?", 
    						new String[] { num }, null);
    		
    		if (cursorOriginal != null) {       
    			// a number shared by several contacts yields no name
    			if (cursorOriginal.getCount() <= 1 && cursorOriginal.moveToFirst()) {              
    				name = cursorOriginal.getString(cursorOriginal.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));                         
    			}      
    			closeCursor(cursorOriginal);
    		}     
    	}
    	// Null for a blank number, a null cursor, no match or more than one match.
    	return name;
   }
    
    public static String parseTelNum(String num){
    	if(StringUtils.isBlank(num)){
    		return "";
    	}else{
    		// Each replacement removes every occurrence anywhere in the string, not only a leading
    		// one; e.g. "+8613812345678" becomes "13812345678".
    		return StringUtils.replace(StringUtils.replace(num, "+86", ""), "17951", "");
    	}
    }
}
