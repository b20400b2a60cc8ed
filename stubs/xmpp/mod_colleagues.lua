-- Stand-in for the company server's shared roster: the company's members (mod_company's directory)
-- have each other in their rosters with subscription "both", so their presences reach each other.
-- The directory grows while the server runs (the API stand-in registers members), so a member's
-- roster gets them when it loads and again before each presence to or from it.
local rostermanager = require "core.rostermanager";
local jid_split = require "util.jid".split;

local company = module:depends("company");

local function add_colleagues(roster, username, host)
	local members = company.directory();
	if not members[username] then return; end
	for u in pairs(members) do
		if u ~= username then
			local jid = u .. "@" .. host;
			roster[jid] = roster[jid] or { groups = {} };
			roster[jid].subscription = "both";
		end
	end
end

module:hook("roster-load", function(event)
	add_colleagues(event.roster, event.username, event.host);
end);

local function top_up(addr)
	local node, host = jid_split(addr);
	if node and host == module.host then
		add_colleagues(rostermanager.load_roster(node, host), node, host);
	end
end

-- before mod_presence: a member's broadcast (no 'to') or a presence (or probe) to a member
module:hook("presence/bare", function(event)
	top_up(event.stanza.attr.from);
	top_up(event.stanza.attr.to);
end, 1);
