-- Stand-in for the company IM server's own IQs (its Openfire plugins), answered from company.json:
-- jabber:x:iq:sip (SIP account; userName/password/ext = the user's extension from sip_ext_file, the
-- API stand-in's company directory: tab-separated lines "username ext mobile email telephone", a
-- member's last line counts), jabber:x:iq:structure (departments, positions; each member with an extension is an employee), the server arguments
-- (http://x.jabber.org/protocol/server#args) and the company logo (<vCard xmlns="vcard-temp" companyId=.../>).
local st = require "util.stanza";
local json = require "util.json";

local company_file = module:get_option_string("company_file");
local sip_ext_file = module:get_option_string("sip_ext_file");

local function company()
	local f = io.open(company_file);
	local data = json.decode(f:read("*a"));
	f:close();
	return data;
end

-- the directory's members in order of their first line, and each one's last line (mod_colleagues
-- reads it too)
function directory()
	local members, order = {}, {};
	local f = io.open(sip_ext_file);
	if f then
		for line in f:lines() do
			local u, ext, mobile, email, telephone = line:match("^([^\t]+)\t([^\t]*)\t([^\t]*)\t([^\t]*)\t([^\t]*)$");
			if u then
				if not members[u] then table.insert(order, u); end
				members[u] = { ext = ext, mobile = mobile, email = email, telephone = telephone };
			end
		end
		f:close();
	end
	return members, order;
end

local function answer(ns, build)
	local function handler(event)
		local origin, stanza = event.origin, event.stanza;
		local reply = st.reply(stanza):query(ns);
		build(reply, company(), origin);
		origin.send(reply);
		return true;
	end
	module:hook("iq-get/self/" .. ns .. ":query", handler);
	module:hook("iq-get/host/" .. ns .. ":query", handler);
end

answer("jabber:x:iq:sip", function(reply, c, origin)
	local member = directory()[origin.username];
	local ext = member and member.ext;
	reply:tag("item", { server = c.sip.server, server1 = c.sip.server1, port = c.sip.port,
		userName = ext, password = ext, ext = ext }):up();
	for _, out in ipairs(c.sip.out) do
		reply:tag("out", { no = out.no, description = out.description }):up();
	end
end);

-- Every member of the directory (the API stand-in's sip-ext.txt) is an employee of the department
-- employee_department, with jid member@<the asking user's host>, id = his place in it, and his own
-- extension, mobile, email and telephone.
answer("jabber:x:iq:structure", function(reply, c, origin)
	for _, item in ipairs(c.structure) do
		local attr = {};
		for k, v in pairs(item) do
			if k ~= "element" then attr[k] = v; end
		end
		reply:tag(item.element, attr):up();
	end
	local members, order = directory();
	for seq, u in ipairs(order) do
		local m = members[u];
		reply:tag("employee", { id = tostring(seq), name = u, jid = u .. "@" .. origin.host, sex = "1",
			seqNo = tostring(seq), departmentId = c.employee_department, sipExt = m.ext, telephoneExt = m.ext,
			mobile = m.mobile, email = m.email, telephone = m.telephone }):tag("post", { id = "1" }):up():up();
	end
end);

answer("http://x.jabber.org/protocol/server#args", function(reply, c)
	for k, v in pairs(c.args) do
		reply:tag("field", { var = k }):tag("value"):text(v):up():up();
	end
end);

-- The logo request is a vcard-temp get that carries a companyId; other vCards go on to mod_vcard.
module:hook("iq/bare/vcard-temp:vCard", function(event)
	local origin, stanza = event.origin, event.stanza;
	if stanza.attr.type ~= "get" or stanza.tags[1].attr.companyId == nil then return; end
	local logo = company().logo;
	origin.send(st.reply(stanza):tag("vCard", { xmlns = "vcard-temp" })
		:tag("NICKNAME"):text(logo.name):up()
		:tag("PHOTO"):tag("TYPE"):text("image/png"):up():tag("BINVAL"):text(logo.photo));
	return true;
end, 10);
