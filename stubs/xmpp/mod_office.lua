-- Stand-in for the company IM server's office plugins (the "kim" client's IQs), answered from the
-- "office" part of company.json (re-read on each request) and storing what a SET sends:
--   jabber:x:iq:publicContact, publicContactGroup, privateContactGroup, company, permission, smscount,
--   http://x.jabber.org/protocol/user#setting, voip#user (call log), voip#mobile: lists from the file;
--   jabber:x:iq:privateContact: the file's contacts plus the user's own, a SET adds its items (new ids)
--   and answers the whole list;
--   http://x.jabber.org/protocol/sms#user: a SET is stored as sent (store "sms") when every recipient
--   "Name#mobile" has a mobile, else an error;
--   jabber:x:iq:electronalert: the file's notices are pushed (IQ set) when a session sends its first
--   presence, except those the user read; a SET <item id isread="true"/> records the reading;
--   http://x.jabber.org/protocol/client#init: answered; then the offline files of the file
--   ("offline_files") for that user are offered (bytestreams tag="sendfile") and served on the
--   SOCKS5 port (offline_file_port) to the address hash SHA1(sid + sender + own full jid).
local st = require "util.stanza";
local json = require "util.json";
local uuid = require "util.uuid";
local sha1 = require "util.hashes".sha1;
local server = require "net.server";

local company_file = module:get_option_string("company_file");
local contacts_store = module:open_store("private_contacts");
local read_store = module:open_store("notices_read");
local sms_store = module:open_store("sms");

local function office()
	local f = io.open(company_file);
	local data = json.decode(f:read("*a"));
	f:close();
	return data.office;
end

-- Writes rows {element=..., attrs..., children={...}} under the reply.
local function put(reply, rows)
	for _, row in ipairs(rows or {}) do
		local attr = {};
		for k, v in pairs(row) do
			if k ~= "element" and k ~= "children" and k ~= "text" then attr[k] = tostring(v); end
		end
		reply:tag(row.element, attr);
		if row.text then reply:text(row.text); end
		put(reply, row.children);
		reply:up();
	end
end

local function hook_both(kind, ns, handler)
	module:hook("iq-" .. kind .. "/self/" .. ns .. ":query", handler);
	module:hook("iq-" .. kind .. "/host/" .. ns .. ":query", handler);
end

local function list(ns, key)
	hook_both("get", ns, function(event)
		local reply = st.reply(event.stanza):query(ns);
		put(reply, office()[key]);
		event.origin.send(reply);
		return true;
	end);
end

list("jabber:x:iq:publicContact", "public_contacts");
list("jabber:x:iq:publicContactGroup", "public_contact_groups");
list("jabber:x:iq:privateContactGroup", "private_contact_groups");
list("jabber:x:iq:company", "company_contacts");
list("jabber:x:iq:permission", "permissions");
list("jabber:x:iq:smscount", "smscount");
list("http://x.jabber.org/protocol/user#setting", "user_setting");
list("http://x.jabber.org/protocol/voip#user", "call_log");
list("http://x.jabber.org/protocol/voip#mobile", "mobile_memory");

local ns_private = "jabber:x:iq:privateContact";
local function private_reply(stanza, username)
	local reply = st.reply(stanza):query(ns_private);
	put(reply, office().private_contacts);
	put(reply, contacts_store:get(username));
	return reply;
end
hook_both("get", ns_private, function(event)
	event.origin.send(private_reply(event.stanza, event.origin.username));
	return true;
end);
hook_both("set", ns_private, function(event)
	local username = event.origin.username;
	local mine = contacts_store:get(username) or {};
	for item in event.stanza.tags[1]:childtags("item") do
		local row = { element = "item", children = {} };
		for k, v in pairs(item.attr) do
			if v ~= "null" and k ~= "xmlns" then row[k] = v; end
		end
		row.id = tostring(os.time() * 1000 + #mine);
		row.sex = row.sex or "0";
		row.sharecontactid = row.sharecontactid or "0";
		row.birthday = row.birthday or "1970-01-01";
		for group in item:childtags("group") do
			table.insert(row.children, { element = "group", id = group.attr.id or "0", name = group.attr.name });
		end
		table.insert(mine, row);
	end
	contacts_store:set(username, mine);
	event.origin.send(private_reply(event.stanza, username));
	return true;
end);

hook_both("set", "http://x.jabber.org/protocol/sms#user", function(event)
	local content, recipients = nil, {};
	for field in event.stanza.tags[1]:get_child("x", "jabber:x:data"):childtags("field") do
		for value in field:childtags("value") do
			if field.attr.var == "sms#content" then content = value:get_text(); end
			if field.attr.var == "sms#recipients" then table.insert(recipients, value:get_text()); end
		end
	end
	local ok = content ~= nil and #recipients > 0;
	for _, r in ipairs(recipients) do
		if not r:match("#%d+$") then ok = false; end
	end
	if not ok then
		event.origin.send(st.error_reply(event.stanza, "modify", "bad-request", "no mobile number"));
		return true;
	end
	local sent = sms_store:get(event.origin.username) or {};
	table.insert(sent, { content = content, recipients = recipients, time = os.time() });
	sms_store:set(event.origin.username, sent);
	event.origin.send(st.reply(event.stanza));
	return true;
end);

local ns_alert = "jabber:x:iq:electronalert";
module:hook("presence/initial", function(event)
	local origin = event.origin;
	local read = read_store:get(origin.username) or {};
	for _, notice in ipairs(office().notices or {}) do
		if not read[notice.id] then
			local push = st.iq({ type = "set", id = uuid.generate(), from = origin.host, to = origin.full_jid })
				:query(ns_alert);
			put(push, { notice });
			origin.send(push);
		end
	end
end);
hook_both("set", ns_alert, function(event)
	local read = read_store:get(event.origin.username) or {};
	for item in event.stanza.tags[1]:childtags("item") do
		if item.attr.isread == "true" then read[item.attr.id] = true; end
	end
	read_store:set(event.origin.username, read);
	event.origin.send(st.reply(event.stanza));
	return true;
end);

-- Offline files: offered after client#init, served once on the SOCKS5 port by address hash.
local ns_offline_file = "http://x.jabber.org/protocol/bytestreams";
local shared = module:shared("/*/office/socks5");
shared.waiting = shared.waiting or {}; -- address hash -> path, for all hosts
local waiting = shared.waiting;
hook_both("set", "http://x.jabber.org/protocol/client#init", function(event)
	local origin = event.origin;
	origin.send(st.reply(event.stanza));
	for _, file in ipairs(office().offline_files or {}) do
		if file.to == origin.username then
			local sid = uuid.generate();
			local path = company_file:match("^(.*)/") .. "/" .. file.path;
			local f = io.open(path, "rb");
			local size = f:seek("end");
			f:close();
			waiting[sha1(sid .. file.sender .. origin.full_jid, true)] = path;
			origin.send(st.iq({ type = "set", id = uuid.generate(), from = origin.host, to = origin.full_jid })
				:tag("query", { xmlns = ns_offline_file, tag = "sendfile" })
				:tag("si", { xmlns = "http://jabber.org/protocol/si", id = sid, profile = "http://jabber.org/protocol/si/profile/file-transfer" })
				:tag("file", { xmlns = "http://jabber.org/protocol/si/profile/file-transfer", name = file.name, size = tostring(size) }):up():up()
				:tag("x", { xmlns = "jabber:x:data", type = "submit" })
				:tag("field", { var = "sender" }):tag("value"):text(file.sender));
		end
	end
	return true;
end);
hook_both("set", ns_offline_file, function(event)
	event.origin.send(st.reply(event.stanza));
	return true;
end);

-- SOCKS5 (RFC 1928, no authentication, CONNECT to a domain name = the address hash).
local listener = {};
function listener.onconnect(conn) conn.state = "greeting"; conn.buf = ""; end
function listener.onincoming(conn, data)
	conn.buf = conn.buf .. data;
	if conn.state == "greeting" and #conn.buf >= 2 and #conn.buf >= 2 + conn.buf:byte(2) then
		conn.buf = conn.buf:sub(3 + conn.buf:byte(2));
		conn:write("\5\0");
		conn.state = "request";
	end
	if conn.state == "request" and #conn.buf >= 5 and #conn.buf >= 7 + conn.buf:byte(5) then
		local len = conn.buf:byte(5);
		local hash = conn.buf:sub(6, 5 + len);
		local path = waiting[hash];
		conn:write("\5" .. (path and "\0" or "\4") .. "\0\3" .. string.char(len) .. hash .. "\0\0");
		conn.state = "done";
		if path then
			waiting[hash] = nil;
			local f = io.open(path, "rb");
			conn:write(f:read("*a"));
			f:close();
		end
		conn:close();
	end
end
function listener.ondisconnect() end
if not shared.started then
	shared.started = true;
	server.addserver(module:get_option_string("offline_file_address", "127.0.0.1"), module:get_option_number("offline_file_port", 7777), listener);
end
