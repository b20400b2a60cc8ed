/*
 * Logs chat traffic: each time a chat is created, locally or remotely, it logs the event and
 * attaches a listener that logs every incoming message's body, sender and recipient.
 */
package acom.jqm.project.chat;

import acom.jqm.project.utils.AppLog;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;

//消息监听  
public class ChatManagerListenerEx implements ChatManagerListener {  
    @Override  
    public void chatCreated(Chat chat, boolean createdLocally) {  
    	AppLog.v("走不走？！！！！！！！！！-------------");
        // A separate anonymous listener is added for each new chat.
        chat.addMessageListener(new MessageListener() {  
              @Override
              public void processMessage(Chat chat, Message message) {   
                  AppLog.v("接受消息？--------------"+message.getBody() + "------来自--------"+ message.getFrom()+"-----发给-----"+message.getTo());
              }  
            });  
    }  
}
