// Stand-in for the app's back end (the REST endpoints of Constants.ServiceConstants, the socket.io
// chat and the directions request of GetDirections), for local runs and tests. State lives in
// memory, seeded from data.json. Listens on 127.0.0.1 only; PORT sets the port (default 3917).
// Push notifications are not sent anywhere: the ones the real server would send are kept in
// `pushes` (in memory).
'use strict';

const http = require('http');
const crypto = require('crypto');
const fs = require('fs');
const path = require('path');
const { Server } = require('socket.io');

const PORT = parseInt(process.env.PORT || '3917', 10);
const REPORTS_TO_DEACTIVATE = 3;
const NEAR_PLACE_RADIUS_KM = 50;
const MSG_DEACTIVATED = 'Your account has been deactivated as you have been reported by other users for your abusive behaviour. You can contact us at support@mail.example';
const MSG_SESSION = 'May be you have logged in from another device. Your session expired here.';

const seed = JSON.parse(fs.readFileSync(path.join(__dirname, 'data.json'), 'utf8'));

// ---- state ----
const questions = seed.questions;
const places = seed.places;
const users = new Map();      // userID (the Facebook id) -> user
const likes = new Map();      // "from>to" -> "1" | "0" | "2"
const blocks = new Set();     // "from>to"
const matches = new Map();    // pairKey -> {users, matchTime, requestStatus}
const messages = [];          // chat messages of every pair
const pushes = [];            // what would have gone to FCM: {to, data}

function defaultSettings() {
    return { showMe: true, maxDistance: 80.0, genderChoice: 2.0, ageRange: { min: 18, max: 55 } };
}

function newUser(id) {
    return {
        userID: id, name: '', email: '', gender: '', age: null, picture: '', about: '', dateType: '',
        location: null, settings: defaultSettings(), answers: {}, session: null, deviceToken: '',
        reportedBy: new Set()
    };
}

for (const u of seed.users) {
    users.set(u.userID, Object.assign(newUser(u.userID), u, { reportedBy: new Set() }));
}

// ---- helpers ----
function formatTime(date) {
    // "yyyy-MM-dd HH:mm:ss" in UTC
    return date.toISOString().replace('T', ' ').substring(0, 19);
}

function pairKey(a, b) {
    return a < b ? a + '|' + b : b + '|' + a;
}

function haversineKm(lat1, lng1, lat2, lng2) {
    const rad = Math.PI / 180;
    const dLat = (lat2 - lat1) * rad;
    const dLng = (lng2 - lng1) * rad;
    const h = Math.sin(dLat / 2) ** 2 + Math.cos(lat1 * rad) * Math.cos(lat2 * rad) * Math.sin(dLng / 2) ** 2;
    return 2 * 6371 * Math.asin(Math.sqrt(h));
}

function isBlocked(a, b) {
    return blocks.has(a + '>' + b) || blocks.has(b + '>' + a);
}

function isDeactivated(user) {
    return user.reportedBy.size >= REPORTS_TO_DEACTIVATE;
}

// Compatibility shown as the rating: how many questions both answered the same way.
function rating(viewer, other) {
    let same = 0;
    for (const q of Object.keys(other.answers)) {
        if (viewer.answers[q] !== undefined && viewer.answers[q] === other.answers[q]) same++;
    }
    return String(same);
}

function genderMatches(choice, gender) {
    const g = String(gender || '').toLowerCase();
    if (Number(choice) === 0) return g === 'male';
    if (Number(choice) === 1) return g === 'female';
    return true;
}

function questionsOf(user) {
    return questions.filter(q => user.answers[q.questionID] !== undefined)
        .map(q => Object.assign({}, q, { answer: user.answers[q.questionID] }));
}

function addLike(from, to, type) {
    likes.set(from + '>' + to, type);
    const back = likes.get(to + '>' + from);
    const key = pairKey(from, to);
    if (type !== '0' && back !== undefined && back !== '0' && !matches.has(key)) {
        matches.set(key, { users: [from, to], matchTime: formatTime(new Date()), requestStatus: 0 });
        return true;
    }
    return false;
}

for (const l of seed.likes || []) {
    addLike(l.from, l.to, l.type);
}

function newMessage(from, to, fields) {
    const match = matches.get(pairKey(from, to));
    const msg = Object.assign({
        _id: crypto.randomBytes(12).toString('hex'),
        fromID: from,
        toID: to,
        messageTime: formatTime(new Date()),
        requestStatus: match ? match.requestStatus : 0,
        read: false,
        reportedBy: []
    }, fields);
    messages.push(msg);
    return msg;
}

function wireMessage(m) {
    const out = {
        _id: m._id, fromID: m.fromID, toID: m.toID, message: m.message, messageType: m.messageType,
        messageTime: m.messageTime, requestStatus: m.requestStatus
    };
    if (m.messageType === 'request') {
        out.locationName = m.locationName;
        out.location = m.location;
    }
    return out;
}

function push(to, data) {
    pushes.push({ to, data, time: formatTime(new Date()) });
}

function pushProfile(about, other, matchTime) {
    // The data payload keys that DNPushNotificationsService reads.
    const data = {
        userID: about.userID, username: about.name, profileImageUrl: about.picture,
        dateType: about.dateType, rating: rating(other, about), about: about.about
    };
    if (matchTime) data.matchTime = matchTime;
    return data;
}

// ---- sockets of each user ----
const socketsOf = new Map();  // userID -> Set of sockets

function dropSockets(userID) {
    for (const s of socketsOf.get(userID) || []) s.disconnect(true);
}

function emitTo(userID, event, payload) {
    const set = socketsOf.get(userID);
    if (!set || set.size === 0) return false;
    for (const s of set) s.emit(event, payload);
    return true;
}

// ---- endpoints: each gets (user, body) and returns the reply object ----
const ok = (extra) => Object.assign({ statusCode: 200, res: 'Success' }, extra);
const fail = (code, res) => ({ statusCode: code, res });

function otherUser(me, id) {
    const other = users.get(String(id));
    if (!other || other.userID === me.userID) return null;
    return other;
}

// The other user and the match with them, or null when there is no match or either blocked the other.
function matchWith(me, id) {
    const other = otherUser(me, id);
    const match = other && matches.get(pairKey(me.userID, other.userID));
    return match && !isBlocked(me.userID, other.userID) ? { other, match } : null;
}

const noMatch = () => fail(404, 'No match with this user.');

const endpoints = {
    logout(me) {
        me.session = null;
        dropSockets(me.userID);
        return ok();
    },

    haveAnsweredQuestions(me) {
        return ok({ responses: Object.keys(me.answers).length > 0 });
    },

    getQuestions(me) {
        const data = questions.map(q => {
            const item = Object.assign({}, q);
            if (me.answers[q.questionID] !== undefined) item.answer = me.answers[q.questionID];
            return item;
        });
        return ok({ data, about: me.about, dateType: me.dateType });
    },

    setAnswers(me, body) {
        const answers = body.data || [];
        for (const a of answers) {
            const q = questions.find(x => x.questionID === String(a.questionID));
            if (!q) return fail(400, 'Unknown question ' + a.questionID);
            if (!Object.values(q.options).includes(a.answer)) return fail(400, 'Unknown answer for question ' + a.questionID);
        }
        for (const a of answers) me.answers[String(a.questionID)] = a.answer;
        if (body.about !== undefined) me.about = body.about;
        if (body.dateType !== undefined) me.dateType = body.dateType;
        return ok();
    },

    UpdateUserLocation(me, body) {
        const loc = body.location;
        if (!Array.isArray(loc) || loc.length < 2 || typeof loc[0] !== 'number' || typeof loc[1] !== 'number') {
            return fail(400, 'No location given');
        }
        me.location = [loc[0], loc[1]];
        return ok();
    },

    getDatingList(me) {
        const s = me.settings;
        const data = [];
        for (const other of users.values()) {
            if (other.userID === me.userID || !other.settings.showMe || isDeactivated(other)) continue;
            if (likes.has(me.userID + '>' + other.userID) || isBlocked(me.userID, other.userID)) continue;
            if (!genderMatches(s.genderChoice, other.gender)) continue;
            if (other.age != null && s.ageRange && (other.age < s.ageRange.min || other.age > s.ageRange.max)) continue;
            if (me.location) {
                if (!other.location) continue;
                const km = haversineKm(me.location[0], me.location[1], other.location[0], other.location[1]);
                if (km > s.maxDistance) continue;
            }
            data.push({
                userID: other.userID, username: other.name, profileImageUrl: other.picture,
                rating: rating(me, other), dateType: other.dateType, age: other.age == null ? '' : String(other.age)
            });
        }
        return ok({ data });
    },

    getUserProfile(me, body) {
        const other = otherUser(me, body.userID);
        if (!other || isBlocked(me.userID, other.userID)) return fail(404, 'User not found.');
        const match = matches.get(pairKey(me.userID, other.userID));
        return ok({
            data: {
                userID: other.userID, username: other.name, profileImageUrl: other.picture, about: other.about,
                dateType: other.dateType, rating: rating(me, other), age: other.age == null ? '' : String(other.age),
                matchTime: match ? match.matchTime : '', requestStatus: match ? match.requestStatus : 0,
                responses: questionsOf(other)
            }
        });
    },

    addSettings(me, body) {
        me.settings = {
            showMe: body.showMe === true,
            maxDistance: Number(body.maxDistance),
            genderChoice: Number(body.genderChoice),
            ageRange: { min: Number(body.ageRange.min), max: Number(body.ageRange.max) }
        };
        return ok({ data: me.settings });
    },

    addLikes(me, body) {
        const other = otherUser(me, body.userID);
        if (!other || isBlocked(me.userID, other.userID)) return fail(404, 'User not found.');
        const type = String(body.type);
        if (!['0', '1', '2'].includes(type)) return fail(400, 'Unknown like type ' + body.type);
        const matched = addLike(me.userID, other.userID, type);
        if (matched) {
            const matchTime = matches.get(pairKey(me.userID, other.userID)).matchTime;
            push(other.userID, Object.assign({ type: '2', message: 'You have a new match' }, pushProfile(me, other, matchTime)));
            push(me.userID, Object.assign({ type: '2', message: 'You have a new match' }, pushProfile(other, me, matchTime)));
        } else if (type === '1') {
            push(other.userID, Object.assign({ type: '1', message: me.name + ' liked you' }, pushProfile(me, other)));
        }
        return ok({ isMatched: matched });
    },

    postMatches(me) {
        const data = [];
        for (const m of matches.values()) {
            if (!m.users.includes(me.userID)) continue;
            const other = users.get(m.users[0] === me.userID ? m.users[1] : m.users[0]);
            if (!other || isBlocked(me.userID, other.userID)) continue;
            const unread = messages.filter(x => x.fromID === other.userID && x.toID === me.userID && !x.read).length;
            data.push({
                userID: other.userID, username: other.name, profileImageUrl: other.picture,
                rating: rating(me, other), dateType: other.dateType, matchTime: m.matchTime,
                requestStatus: m.requestStatus, messageCounter: unread
            });
        }
        data.sort((a, b) => (a.matchTime < b.matchTime ? 1 : -1));
        return ok({ data });
    },

    getNearLocations(me, body) {
        const pair = matchWith(me, body.userID);
        if (!pair) return noMatch();
        const other = pair.other;
        if (!me.location || !other.location) return fail(404, 'Location unknown.');
        const lat = (me.location[0] + other.location[0]) / 2;
        const lng = (me.location[1] + other.location[1]) / 2;
        const data = places.map(p => ({ p, km: haversineKm(lat, lng, p.location.lat, p.location.lng) }))
            .filter(x => x.km <= NEAR_PLACE_RADIUS_KM)
            .sort((a, b) => a.km - b.km)
            .map(x => ({ name: x.p.name, location: { lat: x.p.location.lat, lng: x.p.location.lng }, distance: Math.round(x.km * 100) / 100 }));
        return ok({ data });
    },

    enterChatRoom(me, body) {
        const pair = matchWith(me, body.userID);
        if (!pair) return noMatch();
        const { other, match } = pair;
        const chat = messages.filter(m => ((m.fromID === me.userID && m.toID === other.userID) || (m.fromID === other.userID && m.toID === me.userID))
            && !m.reportedBy.includes(me.userID));
        for (const m of chat) if (m.toID === me.userID) m.read = true;
        return ok({ chatDetails: chat.map(wireMessage), requestStatus: match.requestStatus });
    },

    requestForDate(me, body) {
        const pair = matchWith(me, body.userID);
        if (!pair) return noMatch();
        const { other, match } = pair;
        const loc = body.location;
        if (!body.place || !Array.isArray(loc) || loc.length < 2) return fail(400, 'No place given.');
        match.requestStatus = 0;
        const msg = newMessage(me.userID, other.userID, {
            message: 'Request for a Date at ' + body.place, messageType: 'request',
            locationName: body.place, location: [Number(loc[0]), Number(loc[1])], requestStatus: 0
        });
        deliver(me, other, msg, match);
        return ok({ data: wireMessage(msg) });
    },

    requestDateResponse(me, body) {
        const pair = matchWith(me, body.userID);
        if (!pair) return noMatch();
        const { other, match } = pair;
        const status = Number(body.requestStatus);
        if (status !== 1 && status !== 2) return fail(400, 'Unknown response ' + body.requestStatus);
        const request = messages.filter(m => m.messageType === 'request' && m.fromID === other.userID
            && m.toID === me.userID && (body._id === undefined || m._id === body._id)).pop();
        if (!request) return fail(404, 'No date request found.');
        request.requestStatus = status;
        match.requestStatus = status;
        return ok();
    },

    blockUser(me, body) {
        const other = otherUser(me, body.userID);
        if (!other) return fail(404, 'User not found.');
        blocks.add(me.userID + '>' + other.userID);
        return ok();
    },

    reportUser(me, body) {
        const other = otherUser(me, body.userID);
        if (!other) return fail(404, 'User not found.');
        other.reportedBy.add(me.userID);
        blocks.add(me.userID + '>' + other.userID);
        if (isDeactivated(other)) dropSockets(other.userID);
        return ok();
    },

    reportMessage(me, body) {
        const msg = messages.find(m => m._id === body._id
            && (m.toID === me.userID || m.fromID === me.userID));
        if (!msg) return fail(404, 'Message not found.');
        if (!msg.reportedBy.includes(me.userID)) msg.reportedBy.push(me.userID);
        return ok();
    }
};

function deliver(from, to, msg, match) {
    const sent = emitTo(to.userID, 'chat', wireMessage(msg));
    if (!sent) {
        push(to.userID, {
            type: '1000', message: msg.message, chatUserID: from.userID, chatUserName: from.name,
            chatUserProfileImageUrl: from.picture, matchTime: match.matchTime
        });
    }
}

function login(body) {
    const id = body.idFacebook;
    const token = body.facebook_token;
    if (!id || !token) return fail(400, 'Login failed: Facebook id and token are required.');
    if (!body.deviceID) return fail(400, 'Login failed: device ID is required.');
    let user = users.get(String(id));
    if (user && isDeactivated(user)) return fail(408, MSG_DEACTIVATED);
    if (!user) {
        user = newUser(String(id));
        users.set(user.userID, user);
    }
    for (const k of ['name', 'email', 'gender', 'picture']) {
        if (body[k] !== undefined && body[k] !== null) user[k] = body[k];
    }
    if (body.deviceToken !== undefined) user.deviceToken = body.deviceToken;
    if (user.session && user.session.deviceID !== body.deviceID) dropSockets(user.userID);
    user.session = { token, deviceID: body.deviceID };
    return ok({ data: user.settings });
}

// The user whose current session this is, or a refusal.
function sessionUser(token, deviceID) {
    if (!token) return { error: fail(403, MSG_SESSION) };
    for (const u of users.values()) {
        if (u.session && u.session.token === token && (deviceID === undefined || u.session.deviceID === deviceID)) {
            if (isDeactivated(u)) return { error: fail(408, MSG_DEACTIVATED) };
            return { user: u };
        }
    }
    return { error: fail(403, MSG_SESSION) };
}

// ---- directions (GetDirections) ----
function encodePolyline(points) {
    let out = '';
    let prevLat = 0;
    let prevLng = 0;
    const encodeValue = (v) => {
        let n = v < 0 ? ~(v << 1) : (v << 1);
        let s = '';
        while (n >= 0x20) {
            s += String.fromCharCode((0x20 | (n & 0x1f)) + 63);
            n >>= 5;
        }
        return s + String.fromCharCode(n + 63);
    };
    for (const [lat, lng] of points) {
        const iLat = Math.round(lat * 1e5);
        const iLng = Math.round(lng * 1e5);
        out += encodeValue(iLat - prevLat) + encodeValue(iLng - prevLng);
        prevLat = iLat;
        prevLng = iLng;
    }
    return out;
}

function directions(query) {
    const parse = (s) => {
        const parts = String(s || '').split(',').map(Number);
        return parts.length === 2 && parts.every(Number.isFinite) ? parts : null;
    };
    const from = parse(query.get('origin'));
    const to = parse(query.get('destination'));
    if (!from || !to) return { routes: [], status: 'INVALID_REQUEST' };
    const km = haversineKm(from[0], from[1], to[0], to[1]);
    const speedKmh = 30;
    const steps = [];
    const count = 4;
    const at = (t) => [from[0] + (to[0] - from[0]) * t, from[1] + (to[1] - from[1]) * t];
    const leg = (meters) => ({
        distance: { text: (meters / 1000).toFixed(1) + ' km', value: Math.round(meters) },
        duration: { text: Math.max(1, Math.round(meters / 1000 / speedKmh * 60)) + ' mins', value: Math.round(meters / 1000 / speedKmh * 3600) }
    });
    for (let i = 0; i < count; i++) {
        const a = at(i / count);
        const b = at((i + 1) / count);
        const mid = at((i + 0.5) / count);
        steps.push(Object.assign({
            start_location: { lat: a[0], lng: a[1] },
            end_location: { lat: b[0], lng: b[1] },
            polyline: { points: encodePolyline([a, mid, b]) },
            travel_mode: 'DRIVING'
        }, leg(km * 1000 / count)));
    }
    return {
        routes: [{
            legs: [Object.assign({
                start_location: { lat: from[0], lng: from[1] },
                end_location: { lat: to[0], lng: to[1] },
                steps
            }, leg(km * 1000))],
            overview_polyline: { points: encodePolyline([from, to]) }
        }],
        status: 'OK'
    };
}

// ---- http ----
function send(res, obj) {
    const text = JSON.stringify(obj);
    res.writeHead(200, { 'Content-Type': 'application/json; charset=utf-8', 'Content-Length': Buffer.byteLength(text) });
    res.end(text);
}

const server = http.createServer((req, res) => {
    const url = new URL(req.url, 'http://127.0.0.1');
    if (req.method === 'GET' && url.pathname === '/maps/api/directions/json') {
        return send(res, directions(url.searchParams));
    }
    const name = url.pathname.replace(/^\/+/, '');
    if (req.method !== 'POST' || (name !== 'login' && !Object.prototype.hasOwnProperty.call(endpoints, name))) {
        res.writeHead(404, { 'Content-Type': 'text/plain' });
        return res.end('Not found');
    }
    let raw = '';
    req.setEncoding('utf8');
    req.on('data', (chunk) => { raw += chunk; });
    req.on('end', () => {
        let body;
        try {
            body = raw ? JSON.parse(raw) : {};
        } catch (e) {
            return send(res, fail(400, 'Malformed JSON body'));
        }
        if (name === 'login') return send(res, login(body));
        const s = sessionUser(req.headers.accesstoken, body.deviceID);
        if (s.error) return send(res, s.error);
        try {
            send(res, endpoints[name](s.user, body));
        } catch (e) {
            send(res, fail(400, 'Bad request: ' + e.message));
        }
    });
});

const io = new Server(server, { allowEIO3: true, cors: { origin: false } });

io.on('connection', (socket) => {
    socket.on('login', (data) => {
        const s = sessionUser(data && data.accesstoken, data && data.deviceID);
        if (s.error) {
            socket.emit('login', s.error);
            return socket.disconnect(true);
        }
        socket.data.userID = s.user.userID;
        if (!socketsOf.has(s.user.userID)) socketsOf.set(s.user.userID, new Set());
        socketsOf.get(s.user.userID).add(socket);
    });

    socket.on('chat', (data) => {
        const s = sessionUser(data && data.accesstoken, data && data.deviceID);
        if (s.error) return socket.disconnect(true);
        const me = s.user;
        const pair = matchWith(me, data.userID);
        if (!pair || typeof data.message !== 'string') return;
        const { other, match } = pair;
        const fields = { message: data.message, messageType: data.messageType === 'request' ? 'request' : 'normal' };
        if (fields.messageType === 'request') {
            fields.locationName = data.locationName;
            fields.location = Array.isArray(data.location) ? [Number(data.location[0]), Number(data.location[1])] : [];
        }
        deliver(me, other, newMessage(me.userID, other.userID, fields), match);
    });

    socket.on('disconnect', () => {
        const set = socketsOf.get(socket.data.userID);
        if (set) set.delete(socket);
    });
});

server.listen(PORT, '127.0.0.1', () => {
    console.log('stub server listening on http://127.0.0.1:' + PORT + '/');
});
