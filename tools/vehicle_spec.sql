-- VehicleSpec.sqlite, the vehicle spec DB that the backend stand-in's COMMON update brings to
-- <DCS root>/dvci/DB/specdb/ (stubs/standin/backend/data/common/DB/specdb/). Tables and columns are
-- those the app reads (HmDBHandler: getFuelValue, getEngineType, getCO2Value, getVehicle,
-- getVehicleFuel, getVehicleTpms); rows for the models of the stand-in's vehicles (Seed).
-- Rebuild: python3 tools/make_spec_db.py
CREATE TABLE FUEL_EFF (modelcode VARCHAR, modelyr VARCHAR, enginecode VARCHAR, countrycode VARCHAR, gearmode VARCHAR,
    fueltype VARCHAR, fueleff VARCHAR, co2 VARCHAR);
CREATE TABLE TPMS_SPEC (modelcode VARCHAR, psi_min REAL, psi_max REAL, kpa_min REAL, kpa_max REAL, bar_min REAL, bar_max REAL);
INSERT INTO FUEL_EFF VALUES ('AB', '2020', 'G4', 'IN', 'AT', 'G', '17.5', '133');
INSERT INTO FUEL_EFF VALUES ('AB', '2022', 'G6', 'IN', 'AT', 'G', '15.2', '153');
INSERT INTO TPMS_SPEC VALUES ('AB', 30, 36, 207, 248, 2.07, 2.48);
