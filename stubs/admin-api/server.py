# Stand-in for the admin panel's API (a server that can't be had here): a small standard-library
# HTTP server that answers the app's /api/ routes, the album-art search under /albumart/ and the
# media those answers point at, computing every answer from one data file (data.json).
# Start: python3 stubs/admin-api/server.py --port N --data stubs/admin-api/data.json
import argparse
import json
import math
import random
import re
import struct
import time
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

# CallbackChannel / CallbackRadioChannel list fields, and the get_posts_<route> that answers each.
COUNTRY_ROUTES = {
    "argentina": "arg", "bolivia": "bol", "brasil": "bra", "chile": "chi", "colombia": "co",
    "costarica": "cos", "cuba": "cub", "_repdom": "dom", "ecuador": "ecu", "guatemala": "gua",
    "haiti": "hai", "honduras": "hon", "jamaica": "jam", "mexico": "mex", "nicaragua": "nic",
    "otrospaises": "otr", "panama": "pan", "paraguay": "par", "peru": "per", "puertorico": "pr",
    "elsalvador": "sal", "surinam": "sur", "trinidadytobago": "tyt", "uruguay": "uru", "venezuela": "vz",
}
RATE = 8000  # generated audio: 8 kHz, 16-bit, mono PCM in WAV
METAINT = 8192  # audio bytes between two ICY metadata blocks


def posts(items):
    return dict(status="ok", count_total=len(items), posts=items)


def by_country(items, field):
    """The 25 per-country lists, each holding the items whose country field names that list."""
    return {code: [i for i in items if i.get(field) == code] for code in COUNTRY_ROUTES.values()}


def matches(text, term):
    have = re.findall(r"\w+", text.lower())
    return all(w in have for w in re.findall(r"\w+", (term or "").lower()))


def categories(d):
    return [dict(c, radio_count=str(sum(r.get("category_name") == c["category_name"] for r in d["radios"])))
            for c in d["categories"]]


def home(d):
    chans, n = d["channels"], d["home"].get("row_size", 6)
    news_title = d["settings"].get("home_news_title", "")
    recent = sorted(chans, key=lambda c: int(c["channel_id"]), reverse=True)
    return dict(status="ok", categories=categories(d),
                recentNews=[c for c in chans if c.get("category_name") == news_title][:n],
                recentRecommendations=[c for c in chans if c["channel_id"] in d["home"].get("recommended", [])][:n],
                recentChannel=recent[:n], randomChannel=random.sample(chans, min(n, len(chans))))


def channel_answer(items, field):
    return dict(posts(items), **by_country(items, field))


def api(route, q, d):
    """The JSON answer of one /api/ route, or None when there is no such route."""
    term = q.get("q", [""])[0]
    if route == "getSettingsjson":
        return dict(status="ok", **d["settings"])
    if route == "getSettingsUpdateManualAdsjson":
        return dict(status="ok", **d["settings_update"])
    if route == "getHomejson":
        return home(d)
    if route == "getRecentFeaturedjson":
        return posts(d["featured"])
    if route == "getRecentAllChanneljson":
        return channel_answer(d["channels"], "channel_country")
    if route == "getRecentAllChannelRadiojson":
        return channel_answer(d["radio_channels"], "radio_country")
    if route == "getRecentRadiojson":
        return posts(d["radios"])
    if route == "getRecentChannelM3Ujson":
        return posts(d["m3u"])
    if route == "getCountries":
        return posts(d["countries"])
    if route == "get_category_index":
        cats = categories(d)
        return dict(status="ok", count_total=len(cats), categories=cats)
    if route == "get_category_detail":  # optional ?id=<cid>: that category's radios, else all radios
        cid = q.get("id", [""])[0]
        names = [c["category_name"] for c in d["categories"] if not cid or c["cid"] == cid]
        return posts([r for r in d["radios"] if r.get("category_name") in names])
    if route == "get_social":
        return posts(d["social"])
    if route in ("get_search_results", "get_search_results_rtl"):  # optional ?q=<words>
        return posts([r for r in d["radios"] if matches(r["radio_name"] + " " + r["category_name"], term)])
    if route in ("get_search_results_channel", "get_search_results_channel_rtl"):
        return channel_answer([c for c in d["channels"] if matches(c["channel_name"] + " " + c["category_name"], term)],
                              "channel_country")
    if route.startswith("get_posts_") and route[10:] in COUNTRY_ROUTES:
        code = COUNTRY_ROUTES[route[10:]]
        return channel_answer([c for c in d["channels"] if c.get("channel_country") == code], "channel_country")
    return None


def album_art(q, d):
    """The album-art search: artwork entries whose artist and track hold every word of term."""
    term, media = q.get("term", [""])[0], q.get("media", [""])[0]
    limit = int(q.get("limit", ["50"])[0] or 50)
    found = [a for a in d["artwork"] if matches(a["artist"] + " " + a["track"], term)
             and (not media or a.get("media", "music") == media)][:limit]
    results = [dict(wrapperType="track", kind="song", artistName=a["artist"], trackName=a["track"],
                    collectionName=a.get("album", ""), artworkUrl60=a["image"], artworkUrl100=a["image"])
               for a in found]
    return dict(resultCount=len(results), results=results)


def absolute(value, base):
    """Answers URLs written relative to the stand-in ("/media/...") with its own address."""
    if isinstance(value, dict):
        return {k: absolute(v, base) for k, v in value.items()}
    if isinstance(value, list):
        return [absolute(v, base) for v in value]
    if isinstance(value, str):
        if value.startswith("/") and not value.startswith("//"):
            return base + value
        return value.replace('src="/', 'src="' + base + "/").replace('href="/', 'href="' + base + "/")
    return value


def wav_header(data_bytes):
    return (b"RIFF" + struct.pack("<I", 36 + data_bytes) + b"WAVEfmt " +
            struct.pack("<IHHIIHH", 16, 1, 1, RATE, RATE * 2, 2, 16) + b"data" + struct.pack("<I", data_bytes))


def tone(freq, start, count):
    """count samples of a sine tone at freq Hz, from sample number start, as 16-bit PCM."""
    return struct.pack("<%dh" % count, *(int(6000 * math.sin(2 * math.pi * freq * (start + i) / RATE))
                                         for i in range(count)))


def png(rgb):
    """A 64x64 PNG of one solid colour."""
    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body))
    raw = b"".join(b"\0" + bytes(rgb) * 64 for _ in range(64))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", 64, 64, 8, 2, 0, 0, 0)) +
            chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


class Handler(BaseHTTPRequestHandler):
    data_path = None

    def do_GET(self):
        url = urlparse(self.path)
        q = parse_qs(url.query)
        base = "http://" + (self.headers.get("Host") or "%s:%d" % self.server.server_address)
        try:
            if url.path == "/media/page.html":
                title = q.get("title", ["Stand-in page"])[0].replace("<", "&lt;")
                page = '<html><body><h1>%s</h1><audio controls autoplay src="%s/media/clip.wav"></audio></body></html>'
                return self.send(200, "text/html; charset=utf-8", (page % (title, base)).encode())
            m = re.fullmatch(r"/media/img/([0-9a-fA-F]{6})\.png", url.path)
            if m:
                return self.send(200, "image/png", png(bytes.fromhex(m.group(1))))
            # read at each request that needs it: editing the file changes the next answer
            with open(self.data_path, encoding="utf-8") as f:
                d = json.load(f)
            if url.path.startswith("/api/"):
                answer = api(url.path[5:], q, d)
                if answer is None:
                    return self.send(404, "application/json", b'{"status":"error"}')
                return self.json(absolute(answer, base))
            if url.path == "/albumart/get_search_results":
                return self.json(absolute(album_art(q, d), base))
            if url.path == "/media/radio.wav":
                return self.radio(q, d)
            if url.path == "/media/clip.wav":
                secs = d["media"].get("clip_seconds", 5)
                return self.send(200, "audio/wav", wav_header(secs * RATE * 2) + tone(440, 0, secs * RATE))
            if url.path == "/media/playlist.m3u":
                lines = ["#EXTM3U"] + ['#EXTINF:-1 tvg-logo="%s" group-title="%s",%s\n%s' % (
                    absolute(c["channel_image"], base), c["category_name"], c["channel_name"],
                    absolute(c["channel_url"], base)) for c in d["m3u"]]
                return self.send(200, "audio/x-mpegurl", ("\n".join(lines) + "\n").encode())
            self.send(404, "text/plain", b"not found")
        except (BrokenPipeError, ConnectionResetError):
            pass

    def json(self, answer):
        self.send(200, "application/json; charset=utf-8", json.dumps(answer, ensure_ascii=False).encode())

    def send(self, code, kind, body):
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def radio(self, q, d):
        """A live WAV stream: a tone whose pitch follows the StreamTitle, which moves on to the next
        artwork entry ("artist - track") every title_seconds; ICY metadata when the client asks."""
        media, station = d["media"], int(q.get("s", ["0"])[0] or 0)
        titles = ["%s - %s" % (a["artist"], a["track"]) for a in d["artwork"]] or ["Live"]
        secs, every = media.get("radio_seconds", 600), media.get("title_seconds", 10)
        icy = self.headers.get("Icy-MetaData") == "1"
        self.send_response(200)
        self.send_header("Content-Type", "audio/wav")
        if icy:
            self.send_header("icy-metaint", str(METAINT))
            self.send_header("icy-name", q.get("name", ["Stand-in radio"])[0])
        self.end_headers()
        sent, left, sample, start = [None], [METAINT], 0, time.time()

        def write(buf, index):  # after every METAINT audio bytes one metadata block (empty if unchanged)
            while icy and len(buf) >= left[0]:
                meta = b""
                if titles[index] != sent[0]:
                    sent[0] = titles[index]
                    meta = ("StreamTitle='%s';" % sent[0].replace("'", "")).encode()
                    meta += b"\0" * (-len(meta) % 16)
                self.wfile.write(buf[:left[0]] + bytes([len(meta) // 16]) + meta)
                buf, left[0] = buf[left[0]:], METAINT
            left[0] -= len(buf)
            self.wfile.write(buf)

        write(wav_header(secs * RATE * 2), station % len(titles))
        while sample < secs * RATE:
            index = (station + sample // (RATE * every)) % len(titles)
            write(tone(220 * (1 + index % 4 / 4), sample, RATE // 4), index)
            sample += RATE // 4
            ahead = sample / RATE - (time.time() - start) - 5  # keeps about 5 s ahead of real time
            if ahead > 0:
                time.sleep(ahead)

    def log_message(self, fmt, *args):
        pass


def main():
    parser = argparse.ArgumentParser(description="Stand-in for the admin panel's API.")
    parser.add_argument("--port", type=int, default=8080)
    parser.add_argument("--data", default="stubs/admin-api/data.json")
    args = parser.parse_args()
    Handler.data_path = args.data
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    server.daemon_threads = True
    print("admin-api stand-in on http://127.0.0.1:%d (/api/, /albumart/, /media/)" % server.server_address[1],
          flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
