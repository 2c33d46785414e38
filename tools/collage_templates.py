#!/usr/bin/env python3
"""Writes the collage templates (src/main/assets/art/collage_art.json) and their thumbnails
(art/collage/*.png) for 1 to 18 photos: rows of cells, columns of cells and one big cell over
rows of small ones. Run from the project root."""
import json, math, struct, zlib

ROOT = "src/main/assets/art/"
SIZE = 60


def split(n, parts):
    return [n // parts + (1 if i < n % parts else 0) for i in range(parts)]


def rows(n, top=0.0):
    """n cells in about sqrt(n) rows of equal height below top."""
    r = max(1, round(math.sqrt(n)))
    cells, y = [], top
    for count in split(n, r):
        h = (1 - top) / r
        for c in range(count):
            cells.append((c / count, y, (c + 1) / count, y + h))
        y += h
    return cells


def layouts(n):
    result = [rows(n), [(t, l, b, r) for (l, t, r, b) in rows(n)]]
    if n >= 3:
        result.append([(0, 0, 1, 0.5)] + rows(n - 1, 0.5))
    unique = []
    for cells in result:
        key = sorted(fmt(c) for c in cells)
        if key not in [sorted(fmt(c) for c in u) for u in unique]:
            unique.append(cells)
    return unique


def num(v):
    return ("%.4f" % v).rstrip("0").rstrip(".")


def fmt(cell):
    return ",".join(num(v) for v in cell)


def relation(cells, i):
    l, t, r, b = [num(v) for v in cells[i]]
    other = [[num(v) for v in c] for c in cells]
    def find(index, value):
        return next(j for j, c in enumerate(other) if c[index] == value and j != i)
    parts = ["0,0" if l == "0" else "2,%d" % find(2, l),
             "3,0" if t == "0" else "5,%d" % find(3, t),
             "6,0" if r == "1" else "8,%d" % find(0, r),
             "9,0" if b == "1" else "11,%d" % find(1, b)]
    return "/".join(parts)


def png(cells, path):
    gap = 3
    pixels = [[0] * SIZE for _ in range(SIZE)]
    for (l, t, r, b) in cells:
        for y in range(int(t * SIZE) + gap, int(b * SIZE) - gap):
            for x in range(int(l * SIZE) + gap, int(r * SIZE) - gap):
                pixels[y][x] = 1
    raw = b"".join(b"\0" + b"".join(b"\x99\x99\x99\xff" if p else b"\0\0\0\0" for p in row) for row in pixels)
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    with open(ROOT + path, "wb") as f:
        f.write(b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", SIZE, SIZE, 8, 6, 0, 0, 0))
                + chunk(b"IDAT", zlib.compress(raw, 9)) + chunk(b"IEND", b""))


def main():
    templates = []
    for n in range(1, 19):
        for k, cells in enumerate(layouts(n)):
            thumb = "collage/collage_%d_%d.png" % (n, k)
            png(cells, thumb)
            templates.append({"amount": n, "thumbPath": "art/" + thumb, "canAdjust": True,
                              "layoutInfo": [{"type": 0, "location": fmt(c), "relation": relation(cells, i)}
                                             for i, c in enumerate(cells)]})
    with open(ROOT + "collage_art.json", "w") as f:
        json.dump(templates, f, indent=1)


if __name__ == "__main__":
    main()
