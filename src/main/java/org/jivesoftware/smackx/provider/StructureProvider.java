/*
 * Parses an IQ payload into a StructurePacket by pulling XML events until the first end tag named
 * query. Each employee, position and department start tag is read entirely from its attributes and
 * becomes a Colleague, Position or Department added to the packet. Each post tag adds a PositionId
 * to the Colleague from the latest employee tag, so posts must follow their employee. Required
 * numeric attributes are parsed directly, so a missing or malformed one throws out of parseIQ and
 * no packet is returned.
 */
package org.jivesoftware.smackx.provider;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smackx.packet.StructurePacket;
import org.jivesoftware.smackx.structure.Colleague;
import org.jivesoftware.smackx.structure.Department;
import org.jivesoftware.smackx.structure.Position;
import org.jivesoftware.smackx.structure.PositionId;
import org.xmlpull.v1.XmlPullParser;

public class StructureProvider implements IQProvider {

    public StructureProvider() {
        super();
    }

    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {
        StructurePacket structure = new StructurePacket();
        // colleague keeps the most recent employee so that later post tags can attach to it; the
        // other holders are only used within their own branch.
        Colleague colleague = null;
        Position position = null;
        Department department = null;
        PositionId positionId = null;
        boolean done = false;
        long colleagueId = 0;
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if ("employee".equals(parser.getName())) {
                    String temp = parser.getAttributeValue(null, "ask");
                    RosterPacket.ItemStatus ask = RosterPacket.ItemStatus.fromString(temp);
                    temp = parser.getAttributeValue(null, "subscription");
                    if (temp == null) {
                        temp = "none";
                    }
                    // subscription defaults to "none". valueOf needs an exact constant name, so an
                    // unknown or differently cased value throws IllegalArgumentException.
                    RosterPacket.ItemType status = RosterPacket.ItemType.valueOf(temp);
                    // id, sex and seqNo are required and throw NumberFormatException when absent
                    // or non-numeric; departmentId falls back to 0 when absent.
                    colleagueId = Long.parseLong(parser.getAttributeValue(null, "id"));

                    String name = parser.getAttributeValue(null, "name");
                    String jid = parser.getAttributeValue(null, "jid");
                    String temp1 = parser.getAttributeValue(null, "birthday");
                    String email = parser.getAttributeValue(null, "email");

                    String fax = parser.getAttributeValue(null, "fax");
                    String telephone = parser.getAttributeValue(null, "telephone");
                    String extTelephone = parser.getAttributeValue(null, "telephoneExt");
                    String mobile = parser.getAttributeValue(null, "mobile");

                    long departmentId = 0;
                    if (parser.getAttributeValue(null, "departmentId") != null) {
                        departmentId = Long.parseLong(parser.getAttributeValue(null, "departmentId"));
                    }
                    temp = parser.getAttributeValue(null, "sex");
                    int sex = Integer.parseInt(temp);
                    String nickName = parser.getAttributeValue(null, "birthplace");
                    String photo = parser.getAttributeValue(null, "photo");
                    String extfie = parser.getAttributeValue(null, "sipExt");
                    String sipServerId = parser.getAttributeValue(null, "sipServerId");

                    String signature = parser.getAttributeValue(null, "signature");

                    int seqNo = Integer.parseInt(parser.getAttributeValue(null, "seqNo"));
                    Date birthDay = null;
                    // birthday stays null when it is missing, empty or the literal "null";
                    // otherwise it is read as yyyy-MM-dd in the default time zone. The format is
                    // lenient, so "2020-13-01" becomes 2021-01-01, and text that does not match
                    // throws ParseException out of parseIQ.
                    DateFormat birthDayItm = new SimpleDateFormat("yyyy-MM-dd");
                    if (!(temp1 == null || temp1.equals("null") || temp1.length() <= 0)) {
                        birthDay = birthDayItm.parse(temp1);
                    }
                    // Arguments are positional and must follow the Colleague constructor's order;
                    // nickName carries the birthplace attribute and extfie carries the sipExt
                    // attribute.
                    colleague = new Colleague(status, ask, colleagueId, name, jid, email, fax,
                        telephone, extTelephone, mobile, birthDay, sex, nickName, extfie, sipServerId, departmentId, photo,
                        signature, seqNo);
                    structure.AddColleague(colleague);
                } else if ("post".equals(parser.getName())) {
                    long newPositionId = Long.parseLong(parser.getAttributeValue(null, "id"));
                    positionId = new PositionId(newPositionId);
                    // The id goes onto the latest Colleague, not onto the packet.
                    colleague.AddPositionId(positionId);
                } else if ("position".endsWith(parser.getName())) {
                    long newPositionId = Long.parseLong(parser.getAttributeValue(null, "id"));
                    String positionName = parser.getAttributeValue(null, "name");
                    int level = Integer.parseInt(parser.getAttributeValue(null, "level"));
                    // Boolean.valueOf gives true only for "true" in any case; a missing or other
                    // value gives false.
                    boolean allowAccess = Boolean.valueOf(parser.getAttributeValue(null, "allowAccess"));
                    position = new Position(newPositionId, positionName, level, allowAccess);
                    structure.AddPosition(position);
                } else if ("department".equals(parser.getName())) {
                    long departmentId = Long.parseLong(parser.getAttributeValue(null, "id"));
                    String name = parser.getAttributeValue(null, "name");
                    int seqNo = Integer.parseInt(parser.getAttributeValue(null, "seqNo"));
                    String remark = parser.getAttributeValue(null, "remark");
                    long parentId = Long.parseLong(parser.getAttributeValue(null, "parentId"));
                    String coding = parser.getAttributeValue(null, "coding");
                    // Unlike positions, department allowAccess is numeric: "0" gives false, any
                    // other integer gives true, and a missing value throws.
                    boolean allowAccess = Integer.parseInt(parser.getAttributeValue(null, "allowAccess")) != 0;
                    String areaCode = parser.getAttributeValue(null, "areaCode");
                    department = new Department(departmentId, name, seqNo, remark,
                            parentId, coding, allowAccess, areaCode);
                    structure.AddDepartment(department);
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                // Only the query end tag stops the loop; all other end tags, including the
                // employee end tag, are ignored.
                if ("query".equals(parser.getName())) {
                    done = true;
                }
            }
        }
        return structure;
    }
}
