-- Stand-in for the company server's group chat rooms: a room join by plain presence (no
-- <x xmlns="http://jabber.org/protocol/muc"/>, as com.velmevan.test.GroupChatTest sends it) is
-- treated as a MUC join, as the company server does. Loaded on the conference component.
local xmlns_muc = "http://jabber.org/protocol/muc";
module:hook("presence/full", function(event)
	local stanza = event.stanza;
	if stanza.attr.type == nil and not stanza:get_child("x", xmlns_muc) then
		stanza:tag("x", { xmlns = xmlns_muc }):up();
	end
end, 100);
