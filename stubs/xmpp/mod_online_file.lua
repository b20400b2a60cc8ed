-- Stand-in part: keeps the names of the members connected now, one a line, in online_file (rewritten at every
-- resource bind and unbind), from which the API stand-in answers a member's im_online (server.ApiServer.online).
local online_file = module:get_option_string("online_file");

local function write()
	local f = io.open(online_file, "w");
	for _, host in pairs(prosody.hosts) do
		for username in pairs(host.sessions or {}) do
			f:write(username, "\n");
		end
	end
	f:close();
end

module:hook("resource-bind", write);
module:hook("resource-unbind", write);
write();
