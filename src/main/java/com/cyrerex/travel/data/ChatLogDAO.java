package com.cyrerex.travel.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:Chat Log Dao
 **/
public class ChatLogDAO extends BaseDAO {

	
	public ChatLogDAO(Context context) {
		super(context);
	}

	
	/**
	 * Returns false when insert reports -1 for a failed insert. The flag is stored inverted: true
	 * is saved as 0 and false as 1.
	 */
	public boolean addChatLog(Chat chat){
		
		boolean status = true;
		
		String roomName = chat.getRoomName();
		// The test is > 0, so a name that starts with '@' is kept whole.
		if(roomName.indexOf("@") > 0){
			roomName = roomName.substring(0, roomName.indexOf("@"));
		}
		ContentValues values = new ContentValues();
		values.put("chat_user", chat.getUserPet());
		values.put("chat_room", roomName);
		values.put("chat_content", chat.getContent());
		values.put("chat_date", chat.getDate());
		values.put("chat_flag", (chat.isFlag() ? 0:1));
		long result = db.insert("CHAT_LOG", null, values);
		if(result <= 0)
			status = false;
		return status;
	}
	
	public List<Chat> getChatByRoom(String roomName){
		if(roomName.indexOf("@") > 0){
			roomName = roomName.substring(0, roomName.indexOf("@"));
		}
		Cursor cur = db.query("CHAT_LOG", null, " chat_room = ? ",new String[]{roomName},null,null,"chat_id");
		List<Chat> chatList = new ArrayList<Chat>();
		while(cur.moveToNext()){
			String userPet = cur.getString(cur.getColumnIndex("chat_user"));
			String content = cur.getString(cur.getColumnIndex("chat_content"));
			String date = cur.getString(cur.getColumnIndex("chat_date"));
			int flag = cur.getInt(cur.getColumnIndex("chat_flag"));
			// flag == 0 undoes the inversion done in addChatLog, so a message saved with isFlag()
			// true reads back as true. The room set on each Chat is the trimmed name.
			Chat chat = new Chat(userPet, content, roomName, date, (flag == 0));
			chatList.add(chat);
		}
		cur.close();
		return chatList;
	}
	
	public List<Chat> getChatByRoom(String roomName,int pageSize,int currentPage){
		List<Chat> chatList = new ArrayList<Chat>();
		// Page numbers start at 1. A page or size of zero returns an empty list without touching
		// the database.
		if(currentPage ==0 || pageSize==0)return chatList;
		if(roomName.indexOf("@") > 0){
			roomName = roomName.substring(0, roomName.indexOf("@"));
		}
		// The limit string is "offset,count". Page 3 with size 20 gives "40,20", which returns the
		// 41st to 60th newest rows.
		Cursor cur = db.query("CHAT_LOG", null, " chat_room = ? ",
				new String[]{roomName},null,null,"chat_id desc",(currentPage -1 )*pageSize + "," + pageSize);
		while(cur.moveToNext()){
			String userPet = cur.getString(cur.getColumnIndex("chat_user"));
			String content = cur.getString(cur.getColumnIndex("chat_content"));
			String date = cur.getString(cur.getColumnIndex("chat_date"));
			int flag = cur.getInt(cur.getColumnIndex("chat_flag"));
			Chat chat = new Chat(userPet, content, roomName, date, (flag == 0));
			chatList.add(chat);
		}
		cur.close();
		return chatList;
	}
	
	public int getCountByRoom(String roomName){
		if(roomName.indexOf("@") > 0){
			roomName = roomName.substring(0, roomName.indexOf("@"));
		}
		// The aggregate returns one row aliased as count, with value 0 when the room has no
		// messages.
		Cursor cur = db.query("CHAT_LOG", new String[]{"count(chat_id) as count"}, " chat_room = ? ",new String[]{roomName},null,null,null);
		int count=0;
		if(cur.moveToNext()){
			count = cur.getInt(cur.getColumnIndex("count"));
		}
		cur.close();
		return count;
	}
}
