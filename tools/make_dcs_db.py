#!/usr/bin/env python3
"""Writes src/main/assets/dcs.sqlite from tools/dcs_schema.sql and the menu rows below (run from the project root)."""
import os, sqlite3
out = 'src/main/assets/dcs.sqlite'
if os.path.exists(out):
    os.remove(out)
db = sqlite3.connect(out)
db.executescript(open('tools/dcs_schema.sql').read())
# The menus that the app's menu ids name (MultiLanguageUtil, the menu screens): each main menu with the
# message key of its name, and in sub_menu a header row (order 0, not listed as a sub menu) and its sub menus.
MENUS = [('DriveInfo', 'drive_info', ['Driving', 'Tire', 'DrivingHist', 'Parking', 'Pattern', 'Speed', 'ParkingDriving']),
         ('Service', 'service', ['H2h', 'Reservation']),
         ('Maintenance', 'maintenance', ['HealthCheck', 'Maintenance', 'Warranty']),
         ('Promotion', 'concierge', ['Concierge', 'MapCare']),
         ('Genesis', 'about_genesis', ['Gbrand', 'Vehicle']),
         ('Virtual', 'vr_guide', ['Virtual'])]
for order, (menu, lang, subs) in enumerate(MENUS, 1):
    db.execute('INSERT INTO main_menu (menu_id, menu_nm, menu_lang, menu_ord) VALUES (?, ?, ?, ?)', (menu, menu, lang, order))
    db.execute('INSERT INTO sub_menu (menu_id, menu_ord, menu_view) VALUES (?, 0, 0)', (menu,))
    for sub_order, sub in enumerate(subs, 1):
        db.execute('INSERT INTO sub_menu (menu_id, sub_menu_id, sub_menu_nm, menu_ord) VALUES (?, ?, ?, ?)',
                   (menu, sub, sub, sub_order))
db.commit()
db.execute('VACUUM')
db.close()
