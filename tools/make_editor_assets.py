#!/usr/bin/env python3
"""Writes the single-photo editor's shipped catalogues and sticker images into src/main/assets:
frames (art/frame_art.json), fit border styles (art/fit_border_art.xml) and two sticker groups
(art/sticker_art.json with PNGs in sticker/). Small, made for this project, in the formats the
app's parsing code reads. Run from the project root: python3 tools/make_editor_assets.py"""
import json, os, struct, zlib

ASSETS = "src/main/assets"

def write(path, data):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "wb") as f:
        f.write(data.encode("utf-8") if isinstance(data, str) else data)

def png(w, h, pixel):
    rows = b"".join(b"\0" + b"".join(bytes(pixel(x, y)) for x in range(w)) for y in range(h))
    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 6, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows, 9)) + chunk(b"IEND", b""))

def disc(rgb):
    return png(64, 64, lambda x, y: rgb + ((255,) if (x - 32) ** 2 + (y - 32) ** 2 < 900 else (0,)))

def square(rgb):
    return png(64, 64, lambda x, y: rgb + ((255,) if 8 <= x < 56 and 8 <= y < 56 else (0,)))

# Frames: built-in drawables (names 0..8), colour frames and one downloadable zip frame.
frames = [{"type": "Basic", "frame": str(i), "preview": "frame/preview/basic_%d.png" % i} for i in range(3)]
frames += [{"type": "Color", "frame": "color_%s" % name, "preview": "frame/preview/color_%s.png" % name, "color": color}
           for name, color in (("red", -1424587), ("white", -1), ("black", -16777216))]
frames.append({"type": "Color", "frame": "color_picker", "preview": "frame/preview/color_picker.png",
               "color": -16711681, "pickerColor": True})
frames.append({"type": "Basic", "frame": "frame/wood.zip", "preview": "frame/preview/wood.png"})
write(ASSETS + "/art/frame_art.json", json.dumps({"types": [{"type": "Basic"}, {"type": "Color"}], "frames": frames}, indent=1))
write(ASSETS + "/art/frame_version_art.txt", "1")

# Fit border styles: zips on the edit server holding a frame image and a mask.
layouts = ["<?xml version=\"1.0\" encoding=\"utf-8\"?>", "<layouts>"]
for i, name in enumerate(("heart", "circle"), 1):
    layouts += ["    <layout>", "        <sort>%d</sort>" % i,
                "        <downloadPath>fit_border/%s.zip</downloadPath>" % name,
                "        <previewIcon>fit_border/%s.png</previewIcon>" % name,
                "        <frame>frame.png</frame>", "        <mask>mask.png</mask>", "    </layout>"]
write(ASSETS + "/art/fit_border_art.xml", "\n".join(layouts + ["</layouts>", ""]))

# Stickers that ship with the app: two local groups.
groups = [("shapes", [("red_disc", disc((231, 76, 60))), ("blue_square", square((52, 152, 219))),
                      ("green_disc", disc((46, 204, 113)))]),
          ("marks", [("yellow_square", square((241, 196, 15))), ("purple_disc", disc((155, 89, 182)))])]
stickers = []
for group, items in groups:
    paths = []
    for name, data in items:
        write(ASSETS + "/sticker/%s/%s.png" % (group, name), data)
        paths.append({"path": "file:///android_asset/sticker/%s/%s.png" % (group, name)})
    stickers.append({"group_name": group, "group_bg_url": "file:///android_asset/sticker/%s/%s.png" % (group, items[0][0]),
                     "dataList": [], "localStickerGroup": {"stickerList": paths}})
write(ASSETS + "/art/sticker_art.json", json.dumps({"stickers": stickers}, indent=1))
write(ASSETS + "/art/sticker_version_art.txt", "1")
