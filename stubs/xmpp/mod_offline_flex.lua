-- Stand-in for the company IM server's XEP-0013 flexible offline message retrieval, on top of
-- mod_offline's "offline" archive: the message count (disco#info node), fetch (every stored message,
-- marked with <offline><item node=.../></offline> and a delay stamp, then the result) and purge.
local st = require "util.stanza";
local datetime = require "util.datetime";
local dataforms = require "util.dataforms";

local xmlns_offline = "http://jabber.org/protocol/offline";
local store = module:open_store("offline", "archive");

module:add_feature(xmlns_offline);
module:hook("account-disco-info", function(event)
	event.reply:tag("feature", { var = xmlns_offline }):up();
end);

local count_form = dataforms.new {
	{ name = "FORM_TYPE", type = "hidden", value = xmlns_offline };
	{ name = "number_of_messages", type = "text-single" };
};

module:hook("account-disco-info-node", function(event)
	if event.node ~= xmlns_offline then return; end
	local n = 0;
	local data = store:find(event.origin.username);
	if data then
		for _ in data do n = n + 1; end
	end
	event.exists = true;
	event.reply:tag("identity", { category = "automation", type = "message-list" }):up()
		:tag("feature", { var = xmlns_offline }):up()
		:add_child(count_form:form({ number_of_messages = tostring(n) }, "result"));
end);

local function handle(event)
	local origin, stanza = event.origin, event.stanza;
	local op = stanza.tags[1];
	if op:get_child("fetch") then
		local data = store:find(origin.username);
		if data then
			for key, message, when in data do
				message = st.clone(message);
				message:tag("offline", { xmlns = xmlns_offline }):tag("item", { node = key }):up():up()
					:tag("delay", { xmlns = "urn:xmpp:delay", from = origin.host, stamp = datetime.datetime(when) }):up();
				origin.send(message);
			end
		end
	elseif op:get_child("purge") then
		store:delete(origin.username);
	else
		origin.send(st.error_reply(stanza, "cancel", "feature-not-implemented"));
		return true;
	end
	origin.send(st.reply(stanza));
	return true;
end
module:hook("iq/self/" .. xmlns_offline .. ":offline", handle);
