#!/usr/bin/env python3
"""Writes the resource-server stand-in's sample files (stubs/server/files) and the copies the app
ships in its assets (src/main/assets): small, made for this project, in the formats the app's
parsing code reads. Run from the project root: python3 stubs/server/make_files.py

Each host has a folder named after it (see ResourceServer.java). A few entries are left out on
purpose, so the app's error paths can be seen: template travel_02.zip, sticker glasses.bundle,
watermark mark24.zip, font handwriting.zip and frame wood.zip are listed but not served (404).
"""
import json
import os
import re
import shutil
import struct
import zipfile
import zlib

FILES = "stubs/server/files"
ASSETS = "src/main/assets"
FONT = "/usr/share/fonts/truetype/dejavu/DejaVuSansMono-Oblique.ttf"


def write(path, data):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "wb") as f:
        f.write(data.encode("utf-8") if isinstance(data, str) else data)


def png(width, height, pixel):
    """RGBA PNG; pixel(x, y) gives (r, g, b, a). Rows use the "Sub" filter, so gradients stay small."""
    rows = bytearray()
    for y in range(height):
        line = b"".join(bytes(pixel(x, y)) for x in range(width))
        rows += b"\1" + bytes((line[i] - (line[i - 4] if i >= 4 else 0)) & 0xFF for i in range(len(line)))
    rows = bytes(rows)

    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 6, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows, 9)) + chunk(b"IEND", b""))


def jpeg(width, height, color):
    """Baseline JPEG whose 8x8 blocks are flat; color(bx, by) gives the (r, g, b) of a block.
    Flat blocks need only DC coefficients, so every block is coded as DC + end-of-block."""
    dc_bits = [0, 1, 5, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0]  # the standard luminance DC table
    codes, code, k = {}, 0, 0
    for length, count in enumerate(dc_bits, 1):
        for _ in range(count):
            codes[k] = (code, length)
            code, k = code + 1, k + 1
        code <<= 1
    out = bytearray(b"\xff\xd8\xff\xe0" + struct.pack(">H", 16) + b"JFIF\0\x01\x01\0\0\x01\0\x01\0\0")
    out += b"\xff\xdb" + struct.pack(">HB", 67, 0) + bytes([8] * 64)  # all 8s: DC step = 1 level
    out += b"\xff\xc0" + struct.pack(">HBHHB", 17, 8, height, width, 3) + bytes([1, 0x11, 0, 2, 0x11, 0, 3, 0x11, 0])
    out += b"\xff\xc4" + struct.pack(">HB", 3 + 16 + 12, 0x00) + bytes(dc_bits) + bytes(range(12))
    out += b"\xff\xc4" + struct.pack(">HB", 3 + 16 + 1, 0x10) + bytes([1] + [0] * 15) + b"\x00"  # EOB = "0"
    out += b"\xff\xda" + struct.pack(">HB", 12, 3) + bytes([1, 0, 2, 0, 3, 0, 0, 63, 0])
    bits, nbits, data, pred = 0, 0, bytearray(), [0, 0, 0]

    def put(value, length):
        nonlocal bits, nbits
        bits, nbits = (bits << length) | value, nbits + length
        while nbits >= 8:
            byte = (bits >> (nbits - 8)) & 0xFF
            data.extend(b"\xff\x00" if byte == 0xFF else bytes([byte]))
            nbits -= 8
    for by in range((height + 7) // 8):
        for bx in range((width + 7) // 8):
            r, g, b = color(bx, by)
            ycc = (0.299 * r + 0.587 * g + 0.114 * b,
                   128 - 0.168736 * r - 0.331264 * g + 0.5 * b,
                   128 + 0.5 * r - 0.418688 * g - 0.081312 * b)
            for c in range(3):
                dc = int(round(ycc[c])) - 128
                diff, pred[c] = dc - pred[c], dc
                size = abs(diff).bit_length()
                put(*codes[size])
                if size:
                    put(diff if diff > 0 else diff + (1 << size) - 1, size)
                put(0, 1)  # end of block
    if nbits:
        put((1 << (8 - nbits)) - 1, 8 - nbits)
    return bytes(out + data + b"\xff\xd9")


def colors_of(i):
    return ((i * 67) % 200 + 40, (i * 131) % 200 + 40, (i * 29) % 200 + 40)


def zipped(entries):
    path = "/tmp/_sample.zip"
    with zipfile.ZipFile(path, "w", zipfile.ZIP_DEFLATED) as z:
        for name, data in entries:
            z.writestr(zipfile.ZipInfo(name, (2024, 1, 1, 0, 0, 0)), data, zipfile.ZIP_DEFLATED)
    with open(path, "rb") as f:
        data = f.read()
    os.remove(path)
    return data


def solid(w, h, rgba):
    return png(w, h, lambda x, y: rgba)


def gradient(w, h, top, bottom):
    return png(w, h, lambda x, y: tuple(int(top[i] + (bottom[i] - top[i]) * y / (h - 1)) for i in range(3)) + (255,))


def lut(transform):
    """512x512 colour table of 8x8 tiles of 64x64 (see gpufilter.DownloadFilter)."""
    def pixel(x, y):
        blue = (y // 64) * 8 + x // 64
        r, g, b = (x % 64) * 255 // 63, (y % 64) * 255 // 63, blue * 255 // 63
        return tuple(max(0, min(255, int(v))) for v in transform(r, g, b)) + (255,)
    return png(512, 512, pixel)


def shop_files():
    """The shop's font and frame catalogues (TemplateManager FONT and FRAME). The app ships the
    font catalogue: the built-in font and two to download, of which the server lacks handwriting.zip
    (404). The server's frame catalogue 2 is the shipped one plus frame/lace.zip."""
    edit = FILES + "/edit-res.cdn.example/"
    local = {"fontPath": "NORMAL", "language": "Local", "thumbPath": "file:///android_asset/font/thumb/local_0.png", "sort": 0}
    mono = {"fontPath": "font/dejavu_sans_mono.zip", "language": "English", "thumbPath": "font/thumb/dejavu_sans_mono.png", "sort": 1}
    hand = {"fontPath": "font/handwriting.zip", "language": "English", "thumbPath": "font/thumb/handwriting.png", "sort": 2}
    write(ASSETS + "/art/font_art.json", json.dumps({"fonts": [local, mono, hand]}, indent=1))
    write(ASSETS + "/art/font_version_art.txt", "1")
    write(ASSETS + "/font/thumb/local_0.png", solid(48, 16, (60, 60, 60, 255)))
    write(edit + "font/thumb/dejavu_sans_mono.png", solid(48, 16, (40, 40, 40, 255)))
    write(edit + "font/thumb/handwriting.png", solid(48, 16, (120, 60, 30, 255)))
    with open(ASSETS + "/art/frame_art.json", encoding="utf-8") as f:
        frames = json.load(f)
    frames["frames"].append({"type": "Basic", "frame": "frame/lace.zip", "preview": "frame/preview/lace.png"})
    write(edit + "art/frame_art.json", json.dumps(frames, indent=1))
    write(edit + "art/frame_version_art.txt", "2")
    write(edit + "frame/preview/lace.png", solid(32, 32, (250, 240, 230, 255)))
    write(edit + "frame/lace.zip", zipped([
        ("frame", png(60, 40, lambda x, y: (250, 240, 230, 255 if x < 4 or y < 4 or x > 55 or y > 35 else 0)))]))


def music_files():
    """The camera's music effects (MusicFilterLists): per effect the engine's bundle and the track
    played with it, a few silent MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz, 417 bytes each)."""
    frame = bytes([0xFF, 0xFB, 0x90, 0x64]) + bytes(413)
    for name in ("douyin_01", "douyin_02"):
        write(ASSETS + "/musicfilter/%s.bundle" % name, "music filter bundle stand-in: %s\n" % name)
        write(ASSETS + "/musicfilter/%s.mp3" % name, frame * 20)


def editor_files():
    """The decorate tool's catalogue (TemplateManager DECORATE, art/decorate.json, shipped and on the
    server): one group of two decorations, downloaded from the edit server as a group."""
    edit = FILES + "/edit-res.cdn.example/"
    catalogue = {"decorates": [{"group_name": "flowers", "group_bg_url": "decorate/flowers/cover.png",
                                "preview_bg_url": "decorate/flowers/cover.png",
                                "dataList": [{"url": "decorate/flowers/flower_%d.png" % i} for i in (1, 2)]}]}
    write(ASSETS + "/art/decorate.json", json.dumps(catalogue, indent=1))
    write(edit + "art/decorate.json", json.dumps(catalogue, indent=1))
    write(edit + "art/decorate_version.txt", "1")
    write(edit + "decorate/flowers/cover.png", solid(48, 48, (255, 182, 193, 255)))
    write(edit + "decorate/flowers/flower_1.png", solid(64, 64, (255, 0, 255, 255)))
    write(edit + "decorate/flowers/flower_2.png", solid(64, 64, (255, 255, 0, 255)))


def poster_files():
    """A poster for the editor's poster tool (PosterFragment lists single-cell templates only): Travel
    template travel_03, hot, one rectangular cell, shipped and on the server. Its frame is opaque
    teal around a transparent window over the cell, so the photo beneath shows through."""
    edit = FILES + "/edit-res.cdn.example/"
    poster = {"type": "Travel", "template": "template/travel_03.zip", "preview": "template/preview/travel_03.jpg",
              "width": 300, "height": 400, "hot": True,
              "location": [{"left": 30, "top": 40, "right": 270, "bottom": 360}]}
    for path in (edit + "art/template_new_art.json", ASSETS + "/art/template_new_art.json"):
        with open(path, encoding="utf-8") as f:
            catalogue = json.load(f)
        catalogue["templates"].append(poster)
        write(path, json.dumps(catalogue, indent=1))
    write(edit + "template/preview/travel_03.jpg", jpeg(48, 64, lambda bx, by: (72, 201, 176)))
    write(edit + "template/travel_03.zip", zipped([
        ("background", solid(30, 40, (255, 255, 255, 255))),
        ("frame", png(30, 40, lambda x, y: (72, 201, 176, 0 if 3 <= x < 27 and 4 <= y < 36 else 255)))]))


def main():
    shutil.rmtree(FILES, ignore_errors=True)
    edit = FILES + "/edit-res.cdn.example/"

    # Poster templates (TemplateBean): a zip of "background", "frame" and cell masks per template.
    templates = [
        ("Birthday", "birthday_01", True, (250, 214, 165), (236, 112, 99)),
        ("Birthday", "birthday_02", False, (214, 234, 248), (93, 173, 226)),
        ("Travel", "travel_01", True, (209, 242, 235), (72, 201, 176)),
        ("Travel", "travel_02", False, (232, 218, 239), (165, 105, 189)),
    ]
    entries = []
    for kind, name, hot, top, bottom in templates:
        cells = [{"left": 30, "top": 40, "right": 270, "bottom": 250, "mask": "mask_0"},
                 {"left": 30, "top": 270, "right": 270, "bottom": 370}]
        entries.append({"type": kind, "template": "template/%s.zip" % name,
                        "preview": "template/preview/%s.jpg" % name, "width": 300, "height": 400,
                        "hot": hot, "location": cells})
        write(edit + "template/preview/%s.jpg" % name,
              jpeg(96, 128, lambda bx, by, t=top, b=bottom: tuple(t[i] + (b[i] - t[i]) * by // 15 for i in range(3))))
        if name != "travel_02":
            write(edit + "template/%s.zip" % name, zipped([
                ("background", gradient(60, 80, top, bottom)),
                ("frame", png(60, 80, lambda x, y: (255, 255, 255, 255 if x < 3 or y < 3 or x > 56 or y > 76 else 0))),
                ("mask_0", png(48, 42, lambda x, y: (0, 0, 0, 255 if (x - 24) ** 2 + (y - 21) ** 2 < 400 else 0))),
            ]))
    types = [{"type": "Hot"}, {"type": "Birthday"}, {"type": "Travel"}]
    # The app ships version 1 (no birthday_02); the server has version 2.
    shipped = [t for t in entries if "birthday_02" not in t["template"]]
    write(edit + "art/template_new_art.json", json.dumps({"types": types, "templates": entries}, indent=1))
    write(edit + "art/template_new_version_art.txt", "2")
    write(ASSETS + "/art/template_new_art.json", json.dumps({"types": types, "templates": shipped}, indent=1))
    write(ASSETS + "/art/template_new_version_art.txt", "1")

    # Backgrounds (ResourceBean groups; urls relative to the edit server).
    write(edit + "art/bg_art.json", json.dumps({"backgrounds": [{
        "group_name": "pastel", "group_bg_url": "background/pastel/cover.png",
        "preview_bg_url": "background/pastel/cover.png",
        "dataList": [{"url": "background/pastel/pastel_%d.png" % i} for i in (1, 2)]}]}, indent=1))
    write(edit + "art/bg_version_art.txt", "1")
    write(edit + "background/pastel/cover.png", gradient(48, 48, (255, 209, 220), (174, 198, 207)))
    write(edit + "background/pastel/pastel_1.png", gradient(64, 64, (255, 209, 220), (255, 255, 255)))
    write(edit + "background/pastel/pastel_2.png", gradient(64, 64, (174, 198, 207), (255, 255, 255)))

    # A font (FontDao: download url = edit server + font_path; the zip holds the font and "preview").
    with open(FONT, "rb") as f:
        ttf = f.read()
    write(edit + "font/dejavu_sans_mono.zip", zipped([
        ("DejaVuSansMono-Oblique.ttf", ttf),
        ("preview", png(96, 32, lambda x, y: (40, 40, 40, 255 if 8 < y < 24 and x % 12 < 8 else 0)))]))

    # Colour tables of the downloadable filters (DownloadUrls.filterLutUrls).
    write(FILES + "/photo-lib.cdn.example/filters/lut_adore",
          lut(lambda r, g, b: (r * 0.9 + 30, g * 0.85 + 20, b * 0.8 + 10)))
    write(FILES + "/photo-lib.cdn.example/filters/lut_vintage",
          lut(lambda r, g, b: (0.393 * r + 0.769 * g + 0.189 * b, 0.349 * r + 0.686 * g + 0.168 * b,
                               0.272 * r + 0.534 * g + 0.131 * b)))

    # Camera stickers (loader.StickerLoader); a sticker's name is its download url.
    stickers = FILES + "/stickers.example/sticker/"
    host = "https://stickers.example/sticker/"
    groups = [("Hot", [("cat_ears", (240, 160, 90)), ("bunny", (245, 245, 245))]),
              ("Party", [("glasses", (40, 40, 40)), ("crown", (241, 196, 15))])]
    catalog = {"groups": []}
    for group, items in groups:
        listed = []
        for name, rgb in items:
            listed.append({"name": host + "bundle/%s.bundle" % name, "bundle": "%s.bundle" % name,
                           "image": host + "icon/%s.png" % name, "effectType": 1, "maxFace": 4, "screen": -1})
            write(stickers + "icon/%s.png" % name, solid(48, 48, rgb + (255,)))
            if name != "glasses":
                write(stickers + "bundle/%s.bundle" % name, "sticker bundle stand-in: %s\n" % name)
        catalog["groups"].append({"name": group, "stickers": listed})
    write(stickers + "sticker_list.json", json.dumps(catalog, indent=1))

    # Cosmetics (MakeupLists: icon <image_r6/cosmetic>/<name> for every item it lists, bundle
    # <cosmetic>/<name>.bundle for two of them).
    with open("src/main/java/beauty/filter/MakeupLists.java", encoding="utf-8") as f:
        names = sorted(set(re.findall(r'create(?:StickerMakeup|MakeupItem)\("(\w+)"', f.read())))
    for i, name in enumerate(names):
        write(FILES + "/cdn.example/image_r6/cosmetic/%s" % name, solid(48, 48, colors_of(i) + (255,)))
    for name in ("ziyun", "mkp_0050"):
        write(FILES + "/cdn.example/cosmetic/%s.bundle" % name, "makeup bundle stand-in: %s\n" % name)

    # Update descriptions read when a download fails (downloader.DownloadManager): the editor's
    # (checked against 999) names an older version, the sticker one (checked against 119) a newer one.
    update = '<?xml version="1.0" encoding="utf-8"?>\n<update>\n  <versionCode>%d</versionCode>\n  <versionName>%s</versionName>\n</update>\n'
    write(FILES + "/app-version.storage.example/photoeditor/app_update.xml", update % (150, "1.5.0"))
    write(FILES + "/update.example/app/app_update.xml", update % (125, "1.2.5"))

    # Watermarks (app.watermark loaders): version json + xml; thumbs image_r23/thumb<id>, zips zip/mark<id>.zip.
    marks = FILES + "/assets.example/watermark/"
    colors = [(231, 76, 60), (46, 204, 113), (52, 152, 219), (155, 89, 182)]

    def watermark_xml(ids_by_group):
        lines = ['<?xml version="1.0" encoding="utf-8"?>', "<root>"]
        for (name, kind), ids in ids_by_group:
            lines.append('  <group name="%s" type="%s">' % (name, kind))
            lines += ['    <watermark id="%d"%s/>' % (i, ' format="1"' if i % 4 == 1 else "") for i in ids]
            lines.append("  </group>")
        return "\n".join(lines + ["</root>", ""])
    # The home page keeps the first 8 of each group, so every group has 8. The app ships code 100
    # (two groups); the server has code 101 (a third group), and code 102 for apps from 200 on.
    shipped_groups = [(("Time", "time"), range(1, 9)), (("Travel", "travel"), range(9, 17))]
    server_groups = shipped_groups + [(("Holiday", "holiday"), range(17, 25))]
    write(marks + "camera_beauty_makeup_version_v1.xml", watermark_xml(server_groups))
    write(marks + "camera_beauty_makeup_version_v1.json", json.dumps({"code": "101", "interval": "24", "minAppVersion": "100"}))
    write(marks + "camera_beauty_makeup_version_v2.json", json.dumps({"code": "102", "interval": "24", "minAppVersion": "200"}))
    for i in range(1, 25):
        rgb = colors[i % 4]
        write(marks + "image_r23/thumb%d" % i, solid(32, 32, rgb + (255,)))
        if i != 24:
            write(marks + "zip/mark%d.zip" % i, zipped([("mark%d.png" % i, solid(64, 24, rgb + (200,)))]))
    write(ASSETS + "/watermark/camera_beauty_makeup_version_v1.xml", watermark_xml(shipped_groups))
    write(ASSETS + "/watermark/camera_beauty_makeup_version_v1.json", json.dumps({"code": "100", "interval": "24", "minAppVersion": "0"}))

    # Privacy text (PrivacyPolicyLoadTask keeps the part inside the pre-line span).
    def privacy(title, lang, where):
        return ('<!DOCTYPE html>\n<html lang="%s"><head><meta charset="utf-8"><title>%s</title></head><body>\n'
                '<span style="white-space:pre-line;">%s\n\nThis text comes from %s.\n'
                'The app stores photos only on your device. It sends no personal data.</span>\n</body></html>\n'
                % (lang, title, title, where))
    for host_name in ("privacy.example", "policy.example"):
        write(FILES + "/%s/camera/AppPrivacy.html" % host_name, privacy("Privacy Policy", "en", "the server " + host_name))
        write(FILES + "/%s/camera/AppPrivacy_cn.html" % host_name, privacy("隐私政策", "zh", "the server " + host_name))
    write(FILES + "/policy-host.example/AppPrivacy.txt", "Privacy Policy\n\nThis text comes from the server policy-host.example.\n")
    write(ASSETS + "/AppPrivacy.html", privacy("Privacy Policy", "en", "the copy shipped with the app"))
    write(ASSETS + "/AppPrivacy_cn.html", privacy("隐私政策", "zh", "the copy shipped with the app"))

    # The app wall's gift list (giftload.GiftUpdater).
    gifts = FILES + "/appwall.example/gift/"
    write(gifts + "gift_list.json", json.dumps({"config": {"interval": 12}, "gifts": [
        {"key": "photo.id.maker.photo.editor", "packageName": "photo.id.maker.photo.editor", "title": "ID Photo Maker",
         "description": "Passport and visa photos", "iconUrl": "ID photos for any country, ready to print",
         "bannerUrl": "https://appwall.example/gift/banner_id_photo.png", "hot": True},
        {"key": "photo.cutout.background.eraser", "packageName": "photo.cutout.background.eraser", "title": "Background Eraser",
         "description": "Cut out anything", "iconUrl": "Erase any background in one tap",
         "bannerUrl": "https://appwall.example/gift/banner_eraser.png", "new": True}]}, indent=1))
    write(gifts + "banner_id_photo.png", solid(320, 120, (41, 128, 185, 255)))
    write(gifts + "banner_eraser.png", solid(320, 120, (39, 174, 96, 255)))
    shop_files()
    music_files()
    editor_files()
    poster_files()


if __name__ == "__main__":
    main()
