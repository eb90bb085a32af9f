-- Schema of src/main/assets/dcs.sqlite, the app's local DB (HmDBFile copies it to
-- <DCS root>/dvci/DB/localdb/). Rebuild: python3 tools/make_dcs_db.py, which also writes the rows of
-- main_menu and sub_menu.
CREATE TABLE drive_time (key VARCHAR PRIMARY KEY, odo_time REAL, reg_date VARCHAR);
CREATE TABLE drive_odo (key VARCHAR PRIMARY KEY, odo REAL, reg_date VARCHAR);
CREATE TABLE drive_speed (key VARCHAR, speed INTEGER, secs REAL, reg_date VARCHAR, PRIMARY KEY (key, speed));
CREATE TABLE drive_pattern (key VARCHAR, pattern INTEGER, secs REAL, reg_date VARCHAR, PRIMARY KEY (key, pattern));
CREATE TABLE drive_eco (key VARCHAR PRIMARY KEY, fuel_use VARCHAR, fuel_effi VARCHAR, drive_odo VARCHAR, drive_time VARCHAR,
    rapid_accel VARCHAR, hard_braking VARCHAR, max_speed VARCHAR, avg_speed VARCHAR, max_rpm VARCHAR, avg_rpm VARCHAR,
    idling_time VARCHAR, overspeed_time VARCHAR, reg_date VARCHAR, rapid_cornering VARCHAR, inertial_driving VARCHAR,
    total_driving VARCHAR);
CREATE TABLE drive_pos (pos_seq INTEGER PRIMARY KEY AUTOINCREMENT, key VARCHAR, pos_x VARCHAR, pos_y VARCHAR, speed VARCHAR,
    rapid_accel VARCHAR, hard_braking VARCHAR, reg_date VARCHAR, rapid_cornering VARCHAR, inertial_driving VARCHAR);
CREATE TABLE drive_hist (hist_seq INTEGER PRIMARY KEY AUTOINCREMENT, key VARCHAR, vin VARCHAR, d_mile VARCHAR, d_time VARCHAR,
    d_kph VARCHAR, tot_fuel VARCHAR, avg_fuel VARCHAR, reg_date VARCHAR, up_date VARCHAR, s_time VARCHAR, e_time VARCHAR,
    s_addr VARCHAR, e_addr VARCHAR, drive_use VARCHAR DEFAULT 'personal', commnet VARCHAR DEFAULT '', start_odo VARCHAR DEFAULT '');
CREATE TABLE gas_hist (hist_seq INTEGER NOT NULL DEFAULT 0 PRIMARY KEY AUTOINCREMENT UNIQUE, key VARCHAR, vin VARCHAR,
    location VARCHAR, pos_x VARCHAR, pos_y VARCHAR, odo VARCHAR, price_liter VARCHAR, cost VARCHAR, amount VARCHAR);
CREATE TABLE gas_coupon (seq INTEGER NOT NULL DEFAULT 0 PRIMARY KEY AUTOINCREMENT UNIQUE, type2 VARCHAR, title VARCHAR, expire VARCHAR);
CREATE TABLE push_msg (msg_seq INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, msg TEXT, img TEXT, reg_date TEXT,
    read_yn INTEGER DEFAULT 0, push_no TEXT, report TEXT DEFAULT '', url TEXT, msgType TEXT);
CREATE TABLE replace_history (seq INTEGER PRIMARY KEY AUTOINCREMENT, replace_code VARCHAR, replace_date VARCHAR, replace_km VARCHAR);
CREATE TABLE main_menu (menu_seq INTEGER PRIMARY KEY AUTOINCREMENT, menu_id VARCHAR, menu_nm VARCHAR, menu_img VARCHAR,
    menu_lang VARCHAR, menu_ord INTEGER, menu_chk INTEGER DEFAULT 1);
CREATE TABLE sub_menu (sub_menu_seq INTEGER PRIMARY KEY AUTOINCREMENT, menu_id VARCHAR, sub_menu_id VARCHAR, sub_menu_nm VARCHAR,
    menu_ord INTEGER, menu_chk INTEGER DEFAULT 1, menu_view INTEGER DEFAULT 1);
