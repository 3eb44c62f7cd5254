#!/usr/bin/env python3
"""Stand-in for a web package source, for trying the app by hand (no such server can be had here).

Serves the folder data/ over plain HTTP on 127.0.0.1:8080, the address of defaultProjectsLink:
  galdevo_projects.json                                   the source's index (formats.md section 1)
  image/package/tiny_key.png                              the preview image it names
  TestKey000000001/galdevo_viewer_server_package_v2.json  the sample project of formats.md section 8
  TestKey000000001/image/bird_2.png, bird_4.png           its images
projectUrl in the index is http://127.0.0.1:8080/TestKey000000001/, so keep host and port (on a
device or emulator: adb reverse tcp:8080 tcp:8080). Run: python3 stubs/package_source/serve.py
"""
import functools
import http.server
import os

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data")

if __name__ == "__main__":
    handler = functools.partial(http.server.SimpleHTTPRequestHandler, directory=DATA)
    server = http.server.ThreadingHTTPServer(("127.0.0.1", 8080), handler)
    print("package source at http://127.0.0.1:8080/ (Ctrl-C stops)")
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
