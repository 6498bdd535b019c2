-- The preset database assets/presets/vehicle_relation.db, built from this file by tools/android-prep.sh.
-- VehicleRelationDBManager copies its rows into the app's database: a vehicle software that runs on
-- the library of another (its parent). user_version is VehicleRelationDBManager.DB_VERSION.
PRAGMA user_version = 1;

CREATE TABLE "vehicle_relation" ("_id" INTEGER PRIMARY KEY AUTOINCREMENT ,"vehicle_id" TEXT NOT NULL UNIQUE ,"parent" TEXT NOT NULL );

INSERT INTO vehicle_relation (vehicle_id, parent) VALUES ('EUFORD', 'FORD');
