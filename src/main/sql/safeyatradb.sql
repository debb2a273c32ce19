-- The bundled database, copied on first run by DBHelper.createDataBase.
CREATE TABLE stdtable (stdtag TEXT, stdval TEXT);
CREATE TABLE trip_info (tripID INTEGER, source TEXT, destination TEXT,
  source_lat REAL, source_lng REAL, dest_lat REAL, dest_lng REAL,
  trackers TEXT, active TEXT, tripMessage TEXT, trip_start_time TEXT, trip_end_time TEXT);
CREATE TABLE frequency_trip_info (frequency_trip_ID TEXT, trip_name TEXT, source TEXT, destination TEXT,
  source_lat REAL, source_lng REAL, dest_lat REAL, dest_lng REAL);
INSERT INTO stdtable VALUES ('registered_user', 'no');
