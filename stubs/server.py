#!/usr/bin/env python3
"""Stand-in for the notices server (tpo/get.php, tpo/count.php) and the update server
(mimit/tpo/getversion.php), which can't be had here. hosts maps both names to 127.0.0.1.

    python3 stubs/server.py NOTICES_FILE VERSION

Listens on 127.0.0.1 port 80. NOTICES_FILE (a JSON array of notices) is read again on each
request; VERSION is what getversion.php answers.
"""
import json
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs

NOTICES_FILE, VERSION = sys.argv[1], sys.argv[2]


def notices():
    with open(NOTICES_FILE, encoding="utf-8") as f:
        return json.load(f)


class Handler(BaseHTTPRequestHandler):
    def reply(self, body):
        data = body.encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        if self.path == "/tpo/count.php":
            self.reply(str(len(notices())))
        elif self.path == "/mimit/tpo/getversion.php":
            self.reply(VERSION)
        else:
            self.send_error(404)

    def do_POST(self):
        if self.path != "/tpo/get.php":
            return self.send_error(404)
        form = parse_qs(self.rfile.read(int(self.headers["Content-Length"])).decode("utf-8"))
        self.reply(json.dumps(notices()[int(form["index"][0]):]))


HTTPServer(("127.0.0.1", 80), Handler).serve_forever()
