#!/usr/bin/env python3
"""Writes the backend stand-in's VehicleSpec.sqlite from tools/vehicle_spec.sql (run from the project root)."""
import os, sqlite3
out = 'stubs/standin/backend/data/common/DB/specdb/VehicleSpec.sqlite'
if os.path.exists(out):
    os.remove(out)
db = sqlite3.connect(out)
db.executescript(open('tools/vehicle_spec.sql').read())
db.commit()
db.execute('VACUUM')
db.close()
