-- Prebuilt health record data; build: sqlite3 MX_Record.db < MX_Record.sql
PRAGMA user_version=1;
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES('zh_CN');
CREATE TABLE MX_Record_User(_id integer primary key autoincrement not null, Name NVARCHAR(255), ItemOrder NVARCHAR(255), MemberId NVARCHAR(255), CreatedDate datetime, UpdatedDate datetime);
INSERT INTO MX_Record_User VALUES(1,'本人','1,2,3,4,5,6,7,8,9,10',NULL,'2012-10-01 00:00:00','2012-10-01 00:00:00');
CREATE TABLE MX_Record_Item(_id integer primary key autoincrement not null, Name NVARCHAR(255), Icon NVARCHAR(255), Source NVARCHAR(255), CreatedDate datetime, UpdatedDate datetime);
INSERT INTO MX_Record_Item(_id,Name,Icon,Source) VALUES(1,'日常记录','icon_record_everyday','系统'),(2,'血压','icon_record_bp','系统'),
(3,'血糖','icon_record_bg','系统'),(4,'体温','icon_record_temperature','系统'),(5,'体重','icon_record_weight','系统'),(6,'血氧','icon_record_bo','系统'),
(7,'心电','icon_record_ecg','系统'),(8,'呼吸','icon_record_breathe','系统'),(9,'计步','icon_record_passometer','系统'),(10,'其他','icon_record_other','系统');
UPDATE MX_Record_Item SET CreatedDate='2012-10-01 00:00:00', UpdatedDate='2012-10-01 00:00:00';
CREATE TABLE MX_Record_Daily(_id integer primary key autoincrement not null, RecordDate datetime, Content TEXT, CreatedDate datetime, UpdatedDate datetime, UserId int);
CREATE TABLE MX_Record_BP(_id integer primary key autoincrement not null, SBP int, DBP int, HeartRate int, RecordDate datetime, CreatedDate datetime, UpdatedDate datetime, UserId int);
CREATE TABLE MX_Record_BG(_id integer primary key autoincrement not null, BG float, Duration int, RecordDate datetime, CreatedDate datetime, UpdatedDate datetime, UserId int);
CREATE TABLE MX_Record_User_History_Personal(_id integer primary key autoincrement not null, RecordDate datetime, Content TEXT, CreatedDate datetime, UpdatedDate datetime, UserId int);
CREATE TABLE MX_Record_User_History_Family(_id integer primary key autoincrement not null, RecordDate datetime, Content TEXT, CreatedDate datetime, UpdatedDate datetime, UserId int);
CREATE TABLE MX_Record_User_History_Allergy(_id integer primary key autoincrement not null, RecordDate datetime, Content TEXT, CreatedDate datetime, UpdatedDate datetime, UserId int);
CREATE TABLE MX_Record_User_History_Vaccination(_id integer primary key autoincrement not null, RecordDate datetime, Content TEXT, CreatedDate datetime, UpdatedDate datetime, UserId int);
