-- Part of the office server replacement (stubs/com/rentedex/stub/server): a prosody module standing
-- in for the office chat server's message history, which is not available here. See UcComponent.
--
-- The chat screen (UCChatActivity.getHistoryMsgList) asks its partner's bare JID for the history
-- of the conversation: <iq type="get" to="partner@domain"><query xmlns="history:msg:query">
-- <begin_time/><end_time/><count>20</count></query></iq>. An IQ to a user's bare JID is answered
-- by the server on the user's behalf (RFC 6120 10.5.4), so it never reaches a component: this
-- module keeps the chat messages delivered on the host (in memory) and answers the query with the
-- asker's last "count" messages with that partner from before "end_time" (empty: up to now),
-- oldest first, each with a delay stamp of when it came. A group's JID (group.<domain>) is
-- answered by the group component itself (UcGroups).
--
-- Enabled in the chat server's config: plugin_paths = { "<this directory>" } and "uc_history" in
-- modules_enabled. Option uc_history_max: messages kept per conversation (default 1000).

local st = require "util.stanza";
local jid_bare = require "util.jid".bare;
local datetime = require "util.datetime";
local now = require "util.time".now;

local NS_HISTORY = "history:msg:query";
local max_kept = module:get_option_number("uc_history_max", 1000);

-- conversations[key of the two bare JIDs] = { { when = seconds, stanza = message }, ... }, oldest first
local conversations = {};

local function key(a, b)
	if a < b then
		return a .. " " .. b;
	end
	return b .. " " .. a;
end

-- "2026-12-17T04:35:21.123Z" (the client's stamps) as seconds with the fraction
local function parse(text)
	local seconds = datetime.parse(text);
	if not seconds then
		return nil;
	end
	local fraction = text:match("T%d%d:%d%d:%d%d%.(%d+)");
	return seconds + (fraction and tonumber("0." .. fraction) or 0);
end

local function stamp(when)
	return os.date("!%Y-%m-%dT%H:%M:%S", math.floor(when)) .. string.format(".%03dZ", math.floor((when % 1) * 1000));
end

-- a chat message delivered to a user of the host: kept for the two parties (its stanza is left as it is)
local function keep(event)
	local stanza = event.stanza;
	local type = stanza.attr.type or "normal";
	if (type ~= "chat" and type ~= "normal") or not stanza:get_child("body") then
		return;
	end
	local from, to = jid_bare(stanza.attr.from), jid_bare(stanza.attr.to);
	if not from or not to or from == to then
		return;
	end
	local when = now();
	local copy = st.clone(stanza);
	copy:tag("delay", { xmlns = "urn:xmpp:delay", from = module.host, stamp = stamp(when) }):up();
	local k = key(from, to);
	local lines = conversations[k];
	if not lines then
		lines = {};
		conversations[k] = lines;
	end
	table.insert(lines, { when = when, stanza = copy });
	if #lines > max_kept then
		table.remove(lines, 1);
	end
end

module:hook("message/bare", keep, 1);
module:hook("message/full", keep, 1);

module:hook("iq-get/bare/" .. NS_HISTORY .. ":query", function(event)
	local origin, stanza = event.origin, event.stanza;
	local asker, partner = jid_bare(stanza.attr.from), jid_bare(stanza.attr.to);
	local query = stanza.tags[1];
	local end_text = query:get_child_text("end_time");
	local before = end_text and end_text ~= "" and parse(end_text) or nil;
	local count = tonumber(query:get_child_text("count")) or 20;
	local lines = conversations[key(asker, partner)] or {};
	local chosen = {};
	for i = #lines, 1, -1 do
		if #chosen >= count then
			break;
		end
		if not before or lines[i].when < before then
			table.insert(chosen, 1, lines[i].stanza);
		end
	end
	local reply = st.reply(stanza):tag("query", { xmlns = NS_HISTORY });
	for _, message in ipairs(chosen) do
		reply:add_child(st.clone(message));
	end
	origin.send(reply);
	return true;
end);
