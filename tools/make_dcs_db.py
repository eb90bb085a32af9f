#!/usr/bin/env python3
"""Writes src/main/assets/dcs.sqlite from tools/dcs_schema.sql (run from the project root)."""
import os, sqlite3
out = 'src/main/assets/dcs.sqlite'
if os.path.exists(out):
    os.remove(out)
db = sqlite3.connect(out)
db.executescript(open('tools/dcs_schema.sql').read())
db.commit()
db.execute('VACUUM')
db.close()
