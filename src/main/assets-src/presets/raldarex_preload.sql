-- The preset database assets/presets/raldarex_preload.db, built from this file by tools/android-prep.sh.
-- PreLoadDataBaseManager copies its vehicle_info, vehicle_text, vin_code and table_tyre rows into the
-- app's database on a new app version. The tables are those of the greenDAO DAOs (com.raldarex.db.dao);
-- user_version is PreLoadDataBaseManager.DB_VERSION, so its open helper neither creates nor drops them.
PRAGMA user_version = 4;

CREATE TABLE "vehicle_info" ("_id" INTEGER PRIMARY KEY AUTOINCREMENT ,"vehicle_id" TEXT NOT NULL UNIQUE ,"image_path" TEXT,"image_type" INTEGER,"continent" INTEGER);
CREATE TABLE "vehicle_text" ("_id" INTEGER PRIMARY KEY AUTOINCREMENT ,"vehicle_id" TEXT ,"language" TEXT ,"value" TEXT);
CREATE TABLE "vin_code" ("_id" INTEGER PRIMARY KEY AUTOINCREMENT ,"vin_code" TEXT ,"vehicle_id" TEXT ,"vehicle_model" TEXT);
CREATE TABLE "table_tyre" ("_id" INTEGER PRIMARY KEY AUTOINCREMENT ,"key" TEXT,"width" TEXT,"aspectratio" TEXT,"wheeldiameter" TEXT,"speedrating" TEXT,"loadrating" TEXT);
CREATE UNIQUE INDEX IDX_table_tyre_key ON "table_tyre" ("key" ASC);

-- Each vehicle software with its area (VehicleAreaType): -1 in no menu, 0 every area (public),
-- 1 special function (the desktop modules' software too), 2 America, 3 Asia, 4 Europe, 5 China;
-- and its name, the same in every language but Chinese (cn simplified, hk traditional).
CREATE TEMP TABLE vehicle (vehicle_id, continent, name, cn, hk);
INSERT INTO temp.vehicle VALUES
    ('EOBD', 0, 'EOBD', NULL, NULL),
    ('EOBDAPP', 0, 'OBD', NULL, NULL),
    ('DEMO', 0, 'Demo', '演示', '演示'),
    ('DIESEL_OBD', 0, 'Diesel OBD', NULL, NULL),
    ('OBFCM', 0, 'OBFCM', NULL, NULL),
    ('AUTOVIN', -1, 'AutoVIN', NULL, NULL),
    ('AUTOVIN_I200', -1, 'AutoVIN', NULL, NULL),
    ('OILRESET', 1, 'Oil reset', '保养灯归零', '保養燈歸零'),
    ('EPB', 1, 'EPB', NULL, NULL),
    ('SAS', 1, 'SAS', NULL, NULL),
    ('DPF', 1, 'DPF', NULL, NULL),
    ('INJECTOR', 1, 'Injector', '喷油嘴编码', '噴油嘴編碼'),
    ('TPMS', 1, 'TPMS', NULL, NULL),
    ('IMMOBILIZER', 1, 'Immobilizer', '防盗匹配', '防盜匹配'),
    ('CODING', 1, 'Coding', '编程设码', '編程設碼'),
    ('ADAS', 1, 'ADAS', NULL, NULL),
    ('BATTERY_PACK', 1, 'Battery pack', '电池包', '電池包'),
    ('VEHICLEEV', 1, 'EV', '新能源', '新能源'),
    ('CHANGE_TIRE_SIZE', 1, 'Tire size', '轮胎尺寸', '輪胎尺寸'),
    ('EUFORD', 4, 'Ford Europe', '欧洲福特', '歐洲福特'),
    ('BENZ', 4, 'Benz', '奔驰', '奔馳'),
    ('BMW', 4, 'BMW', '宝马', '寶馬'),
    ('AUDI', 4, 'Audi', '奥迪', '奧迪'),
    ('VW', 4, 'VW', '大众', '大眾'),
    ('FORD', 2, 'Ford', '福特', '福特'),
    ('GM', 2, 'GM', '通用', '通用'),
    ('TOYOTA', 3, 'Toyota', '丰田', '豐田'),
    ('HONDA', 3, 'Honda', '本田', '本田'),
    ('NISSAN', 3, 'Nissan', '日产', '日產'),
    ('HYUNDAI', 3, 'Hyundai', '现代', '現代'),
    ('GEELY', 5, 'Geely', '吉利', '吉利');

INSERT INTO vehicle_info (vehicle_id, continent) SELECT vehicle_id, continent FROM temp.vehicle;

-- The app's languages (LocaleUtils' codes).
WITH language(code) AS (VALUES ('cn'), ('hk'), ('de'), ('nl'), ('en'), ('fr'), ('hu'), ('it'), ('jp'), ('kr'),
        ('pl'), ('pt'), ('es'), ('se'), ('th'), ('ru'), ('sk'), ('cz'), ('gr'), ('ro'), ('tr'), ('id'), ('si'), ('hr'))
INSERT INTO vehicle_text (vehicle_id, language, value)
    SELECT vehicle_id, code, CASE code WHEN 'cn' THEN coalesce(cn, name) WHEN 'hk' THEN coalesce(hk, name) ELSE name END
    FROM temp.vehicle, language;

-- World manufacturer identifiers (the VIN's first three letters, or two) of each make.
INSERT INTO vin_code (vin_code, vehicle_id, vehicle_model) VALUES
    ('WF0', 'EUFORD', 'Ford'),
    ('WDB', 'BENZ', 'Mercedes-Benz'), ('WDD', 'BENZ', 'Mercedes-Benz'), ('WDC', 'BENZ', 'Mercedes-Benz'),
    ('W1K', 'BENZ', 'Mercedes-Benz'), ('W1N', 'BENZ', 'Mercedes-Benz'),
    ('WBA', 'BMW', 'BMW'), ('WBS', 'BMW', 'BMW'), ('WBY', 'BMW', 'BMW'),
    ('WAU', 'AUDI', 'Audi'), ('WUA', 'AUDI', 'Audi'),
    ('WVW', 'VW', 'Volkswagen'), ('WV1', 'VW', 'Volkswagen'), ('WV2', 'VW', 'Volkswagen'), ('3VW', 'VW', 'Volkswagen'),
    ('1FA', 'FORD', 'Ford'), ('1FT', 'FORD', 'Ford'), ('1FM', 'FORD', 'Ford'), ('1FD', 'FORD', 'Ford'),
    ('2FA', 'FORD', 'Ford'), ('3FA', 'FORD', 'Ford'),
    ('1G1', 'GM', 'Chevrolet'), ('1GC', 'GM', 'Chevrolet'), ('2G1', 'GM', 'Chevrolet'), ('3G1', 'GM', 'Chevrolet'),
    ('1GT', 'GM', 'GMC'),
    ('JT', 'TOYOTA', 'Toyota'), ('4T1', 'TOYOTA', 'Toyota'), ('4T3', 'TOYOTA', 'Toyota'), ('5TD', 'TOYOTA', 'Toyota'),
    ('2T1', 'TOYOTA', 'Toyota'),
    ('JHM', 'HONDA', 'Honda'), ('1HG', 'HONDA', 'Honda'), ('2HG', 'HONDA', 'Honda'),
    ('JN1', 'NISSAN', 'Nissan'), ('1N4', 'NISSAN', 'Nissan'), ('3N1', 'NISSAN', 'Nissan'),
    ('KMH', 'HYUNDAI', 'Hyundai'), ('5NP', 'HYUNDAI', 'Hyundai'),
    ('L6T', 'GEELY', 'Geely');

-- Tyre sizes for the TPMS report's pickers. A row's key names the values already chosen
-- ("w=205,a=,r=16,s=,l="); each column lists the values of that field that fit the others chosen,
-- after "Any". One row for every choice of fields of every size, and "" for none.
CREATE TEMP TABLE size (width, aspectratio, wheeldiameter, speedrating, loadrating);
INSERT INTO temp.size VALUES
    ('185', '65', '15', 'H', '88'),
    ('195', '65', '15', 'H', '91'),
    ('205', '55', '16', 'V', '91'),
    ('225', '45', '17', 'W', '94'),
    ('235', '55', '18', 'V', '100');

WITH RECURSIVE mask(m) AS (SELECT 0 UNION ALL SELECT m + 1 FROM mask WHERE m < 31),
chosen(w, a, r, s, l) AS (
    SELECT DISTINCT CASE WHEN m & 1 THEN width ELSE '' END, CASE WHEN m & 2 THEN aspectratio ELSE '' END,
        CASE WHEN m & 4 THEN wheeldiameter ELSE '' END, CASE WHEN m & 8 THEN speedrating ELSE '' END,
        CASE WHEN m & 16 THEN loadrating ELSE '' END
    FROM temp.size, mask
    UNION SELECT NULL, '', '', '', '')
INSERT INTO table_tyre (key, width, aspectratio, wheeldiameter, speedrating, loadrating)
SELECT CASE WHEN w IS NULL THEN '' ELSE 'w=' || w || ',a=' || a || ',r=' || r || ',s=' || s || ',l=' || l END,
    (SELECT 'Any,' || group_concat(v) FROM (SELECT DISTINCT width v FROM temp.size
        WHERE a IN ('', aspectratio) AND r IN ('', wheeldiameter) AND s IN ('', speedrating) AND l IN ('', loadrating) ORDER BY v + 0)),
    (SELECT 'Any,' || group_concat(v) FROM (SELECT DISTINCT aspectratio v FROM temp.size
        WHERE coalesce(w, '') IN ('', width) AND r IN ('', wheeldiameter) AND s IN ('', speedrating) AND l IN ('', loadrating) ORDER BY v + 0)),
    (SELECT 'Any,' || group_concat(v) FROM (SELECT DISTINCT wheeldiameter v FROM temp.size
        WHERE coalesce(w, '') IN ('', width) AND a IN ('', aspectratio) AND s IN ('', speedrating) AND l IN ('', loadrating) ORDER BY v + 0)),
    (SELECT 'Any,' || group_concat(v) FROM (SELECT DISTINCT speedrating v FROM temp.size
        WHERE coalesce(w, '') IN ('', width) AND a IN ('', aspectratio) AND r IN ('', wheeldiameter) AND l IN ('', loadrating) ORDER BY v)),
    (SELECT 'Any,' || group_concat(v) FROM (SELECT DISTINCT loadrating v FROM temp.size
        WHERE coalesce(w, '') IN ('', width) AND a IN ('', aspectratio) AND r IN ('', wheeldiameter) AND s IN ('', speedrating) ORDER BY v + 0))
FROM chosen;
