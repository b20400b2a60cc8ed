-- Stand-in for the app's XMPP server (the company IM server on 203.0.113.x:5222): Debian's prosody with
-- this config, on 127.0.0.1:5222, no TLS, plain (legacy jabber:iq:auth) log-in. Data, pid and log go to
-- /tmp/travel-xmpp. The API stand-in registers an account for each member it registers. The modules next
-- to this file answer the company server's own IQs (mod_company and mod_office, data in company.json),
-- XEP-0013 offline retrieval (mod_offline_flex), plain-presence room joins (mod_muc_plain_join) and
-- the colleagues in each member's roster (mod_colleagues); mod_online_file lists the members connected now
-- for the API stand-in.
-- Start: prosody --config $PWD/stubs/xmpp/prosody.cfg.lua -D   (give the path absolute)
local here = debug.getinfo(1, "S").source:match("^@(.*)/") or ".";
local run = "/tmp/travel-xmpp";
-- the loopback address to listen on (TRAVEL_XMPP_ADDR runs a second server beside a running one)
local addr = os.getenv("TRAVEL_XMPP_ADDR") or "127.0.0.1";

run_as_root = true
local suffix = addr == "127.0.0.1" and "" or "-" .. addr;
pidfile = run .. "/prosody" .. suffix .. ".pid"
data_path = run .. "/data"
certificates = run
plugin_paths = { here }
log = { info = run .. "/prosody" .. suffix .. ".log" }
company_file = here .. "/company.json"
sip_ext_file = run .. "/sip-ext.txt"
online_file = run .. "/online-" .. addr .. ".txt"

interfaces = { addr }
offline_file_address = addr
c2s_ports = { 5222 }
s2s_ports = { }
component_ports = { }
http_ports = { }
https_ports = { }
c2s_direct_tls_ports = { }

c2s_require_encryption = false
s2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
storage = "internal"
allow_registration = false

modules_enabled = {
	"legacyauth"; "saslauth"; "roster"; "disco"; "ping"; "private"; "vcard"; "register";
	"presence"; "message"; "iq"; "offline"; "posix";
	"company"; "offline_flex"; "office"; "colleagues"; "online_file";
}
modules_disabled = { "s2s"; "s2s_auth_certs"; "tls" }

VirtualHost "203.0.113.10"
VirtualHost "203.0.113.17"
VirtualHost "203.0.113.1"
VirtualHost "203.0.113.2"
VirtualHost "127.0.0.1"
VirtualHost "localhost"

-- group chat (com.velmevan.test.GroupChatTest joins by plain presence, see mod_muc_plain_join)
Component "conference.localhost" "muc"
  restrict_room_creation = false
  muc_room_locking = false
  modules_enabled = { "muc_plain_join" }
