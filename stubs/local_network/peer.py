#!/usr/bin/env python3
"""Stand-in for another device that serves a project on the local network (receive screen).

Not part of the app: a small working replacement for trying the app by hand.
- SSDP: listens on UDP 1900, joins 239.255.255.250 and answers each M-SEARCH for
  urn:galdevo-de:service:ViewerServer (or ssdp:all) with a unicast reply whose LOCATION is
  http://127.0.0.1:<port>/ (loopback: the app must run on this machine, e.g. under Robolectric).
- HTTP: serves the folder project/ on <port>: galdevo_viewer_server_package_v2.json (the info JSON
  and the project JSON in one) and image/<file>.

Start: python3 stubs/local_network/peer.py [--port 8765] [--host 127.0.0.1]
"""
import argparse
import functools
import http.server
import os
import socket
import struct
import threading
import uuid

ST = "urn:galdevo-de:service:ViewerServer"
GROUP = "239.255.255.250"


def ssdp(location):
    usn = "uuid:%s::%s" % (uuid.uuid4(), ST)
    sock = socket.socket(socket.AF_INET, socket.SOCK_DGRAM, socket.IPPROTO_UDP)
    sock.setsockopt(socket.SOL_SOCKET, socket.SO_REUSEADDR, 1)
    sock.bind(("", 1900))
    for address in ("0.0.0.0", "127.0.0.1"):
        try:
            sock.setsockopt(socket.IPPROTO_IP, socket.IP_ADD_MEMBERSHIP,
                            struct.pack("4s4s", socket.inet_aton(GROUP), socket.inet_aton(address)))
        except OSError as e:
            print("ssdp: cannot join the group on %s: %s" % (address, e))
    reply = ("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nST: %s\r\nUSN: %s\r\nLOCATION: %s\r\n\r\n"
             % (ST, usn, location)).encode()
    while True:
        data, sender = sock.recvfrom(4096)
        lines = data.decode("utf-8", "replace").split("\r\n")
        if not lines[0].upper().startswith("M-SEARCH"):
            continue
        headers = dict((k.strip().upper(), v.strip()) for k, _, v in (l.partition(":") for l in lines[1:]) if k)
        if headers.get("ST") in (ST, "ssdp:all"):
            sock.sendto(reply, sender)
            print("ssdp: answered %s:%d" % sender)


def main():
    parser = argparse.ArgumentParser(description="Local-network peer stand-in")
    parser.add_argument("--port", type=int, default=8765)
    parser.add_argument("--host", default="127.0.0.1", help="host put into LOCATION")
    args = parser.parse_args()
    location = "http://%s:%d/" % (args.host, args.port)
    threading.Thread(target=ssdp, args=(location,), daemon=True).start()
    folder = os.path.join(os.path.dirname(os.path.abspath(__file__)), "project")
    handler = functools.partial(http.server.SimpleHTTPRequestHandler, directory=folder)
    print("serving %s at %s" % (folder, location))
    http.server.ThreadingHTTPServer(("", args.port), handler).serve_forever()


if __name__ == "__main__":
    main()
