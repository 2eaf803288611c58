#!/usr/bin/env python3
"""Writes values/public.xml into a copy of res/ so that aapt gives every resource the id that the
first commit's R.java holds.

    public_xml.py R.java RES_DIR

Every id of R.java is declared (<item type="id">) and pinned; every other resource is pinned only
where RES_DIR defines it (values/*.xml entries, or files under res/<type>[-qualifiers]/).
"""
import os
import re
import sys
import xml.etree.ElementTree as ET

r_java, res = sys.argv[1], sys.argv[2]

ids = {}  # (type, name) -> hex id
kind = None
for line in open(r_java, encoding="utf-8"):
    m = re.match(r"\s*public static final class (\w+)", line)
    if m:
        kind = m.group(1)
        continue
    m = re.match(r"\s*public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+);", line)
    if m and kind != "styleable":
        ids[(kind, m.group(1))] = m.group(2)

VALUE_TAGS = {"string": "string", "color": "color", "style": "style", "dimen": "dimen",
              "attr": "attr", "array": "array", "string-array": "array", "integer-array": "array",
              "drawable": "drawable", "bool": "bool", "integer": "integer", "plurals": "plurals"}
defined = set()
for folder in os.listdir(res):
    path = os.path.join(res, folder)
    base = folder.split("-")[0]
    for fname in os.listdir(path):
        if base != "values":
            defined.add((base, fname.split(".")[0]))
            continue
        if fname == "public.xml" or not fname.endswith(".xml"):
            continue
        for el in ET.parse(os.path.join(path, fname)).getroot().iter():
            name = el.get("name")
            if name is None:
                continue
            tag = "attr" if el.tag == "attr" else VALUE_TAGS.get(el.tag)
            if el.tag == "item" and el.get("type"):
                tag = el.get("type")
            if tag:
                defined.add((tag, name))

out = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
for (kind, name), value in sorted(ids.items(), key=lambda kv: kv[1]):
    if kind == "id":
        if ("id", name) not in defined:
            out.append('  <item type="id" name="%s"/>' % name)
    elif (kind, name) not in defined:
        continue
    out.append('  <public type="%s" name="%s" id="%s"/>' % (kind, name, value))
out.append("</resources>")
os.makedirs(os.path.join(res, "values"), exist_ok=True)
with open(os.path.join(res, "values", "public.xml"), "w", encoding="utf-8") as fh:
    fh.write("\n".join(out) + "\n")
