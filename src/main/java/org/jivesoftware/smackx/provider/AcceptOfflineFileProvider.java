/*
 * Parses an IQ reply into an OfflineFilePacket, reading events until the closing query element. A
 * nested si element is handed to a StreamInitiationProvider and an x element to a
 * DataFormProvider, and each result is stored on the packet. Other elements are passed over.
 */
package org.jivesoftware.smackx.provider;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smackx.enums.Enums;
import org.jivesoftware.smackx.packet.DataForm;
import org.jivesoftware.smackx.packet.OfflineFilePacket;
import org.jivesoftware.smackx.packet.StreamInitiation;
import org.xmlpull.v1.XmlPullParser;

public class AcceptOfflineFileProvider implements IQProvider{

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		OfflineFilePacket of = new OfflineFilePacket();
		// The tag is set before any parsing, so every packet this provider returns is marked as
		// sendfile.
		of.setTag(Enums.OfflineFileType.sendfile);
		int eventType;
		DataForm df;
		StreamInitiation init;
		DataFormProvider dataFormProvider = new DataFormProvider();
	    StreamInitiationProvider sp = new StreamInitiationProvider();
		while (true)
		  {
		  eventType = parser.next();
		  switch (eventType) {
		  case XmlPullParser.START_TAG:
			  if ("si".equals(parser.getName())) {
					// Both sub-providers read from the same parser, so this loop resumes from
					// wherever they stop.
					init = (StreamInitiation) sp.parseIQ(parser);
					of.setSi(init);
				}else if ("x".equals(parser.getName())) {
					df = (DataForm) dataFormProvider.parseExtension(parser);
					of.setData(df);
				}
			   break;
		  case XmlPullParser.END_TAG:
			  // Only the end of query returns; end tags of other elements are skipped.
			  if ("query".equals(parser.getName()))
		     {			  
				 return of;
		     }
			   break;
		  }
		  }
	}

}
