-- Chat (model.uc) server for runs and tests: Debian's prosody. .ci/run copies this file to
-- /etc/prosody/rentedex-chat.cfg.lua and starts it as the prosody user:
--   runuser -u prosody -- prosody -D --config /etc/prosody/rentedex-chat.cfg.lua
-- It listens on 127.0.0.1:5222 for domain "localhost" (the office server replacement's data,
-- section "server": ucHost/ucPort/ucDomain). The app's Smack 3.2.1 client starts TLS only where the
-- server offers it (this one offers none: no tls module) and knows only PLAIN/DIGEST-MD5, so
-- plain-text auth over an unencrypted stream is allowed.
-- Accounts: each member id of the office data with its office password (.ci/run registers them).
-- The office server replacement answers the app's file and group requests as the external
-- components uc.localhost and group.localhost (XEP-0114) on 127.0.0.1:5347 (see stubs/.../uc/UcComponent);
-- the history of single chats by the module uc_history (stubs/.../uc/mod_uc_history.lua, copied by .ci/run).

interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
storage = "internal"
data_path = "/var/lib/prosody"
pidfile = "/var/lib/prosody/prosody-chat.pid"
certificates = "/etc/prosody/certs"
plugin_paths = { "/usr/local/lib/prosody/modules" }
component_ports = { 5347 }
component_interface = "127.0.0.1"

-- no server-to-server, no http, no registration from clients
modules_enabled = {
	"roster";
	"saslauth";
	"disco";
	"ping";
	"posix";
	"uc_history";
}
modules_disabled = {
	"s2s";
}

log = {
	info = "/var/log/prosody/prosody.log";
	error = "/var/log/prosody/prosody.err";
}

VirtualHost "localhost"

Component "uc.localhost"
	component_secret = "uc-secret"

Component "group.localhost"
	component_secret = "uc-secret"
