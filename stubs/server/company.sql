-- Schema and seed data of the company web service stand-in (stubs/server/webservice).
-- Dated rows are relative to the day the stand-in starts: ROC_DATE(days from today) and
-- ROC_DAY(years back, day of this month) give ROC dates yyyy/MM/dd.
CREATE ALIAS ROC_DATE FOR 'webservice.CompanyWebService.rocDate';
CREATE ALIAS ROC_DAY FOR 'webservice.CompanyWebService.rocDay';

CREATE TABLE app_user (usename VARCHAR(20) PRIMARY KEY, password VARCHAR(20), ccode VARCHAR(10), cname VARCHAR(20));
INSERT INTO app_user VALUES
 ('alice', '1234', 'S01', '王小明'),
 ('bob', '5678', 'S02', '李大華'),
 ('carol', 'abcd', 'S03', '陳美玲');

CREATE TABLE item (mcode VARCHAR(10) PRIMARY KEY, mname VARCHAR(50), mbrand VARCHAR(20), munpc VARCHAR(10),
 mqty VARCHAR(8), munit VARCHAR(4), munit_1 VARCHAR(4), mrate_1 VARCHAR(4), is_extra_order VARCHAR(5),
 mtype VARCHAR(1), pack_unit VARCHAR(4), stop_production VARCHAR(5), start_day VARCHAR(10),
 mlocate VARCHAR(10), last_update VARCHAR(10));
INSERT INTO item VALUES
 ('A1001', '油性筆-黑', 'Pilot', '35', '240', '支', '盒', '12', 'False', '', '支', 'False', ROC_DATE(-2), 'A-01-1', ROC_DATE(-40)),
 ('A1002', '雙頭螢光筆', 'Zebra', '25', '180', '支', '盒', '10', 'True', '1', '支', 'False', ROC_DATE(-5), 'A-01-2', ROC_DATE(-3)),
 ('A1003', '自動鉛筆 0.5', 'Pentel', '60', '96', '支', '盒', '12', 'False', '9', '支', 'True', ROC_DATE(-6), 'A-02-1', ROC_DATE(-8)),
 ('A1004', '中性筆 0.38', 'Uni', '30', '300', '支', '盒', '10', 'False', '2', '盒', 'False', ROC_DATE(-1), 'A-02-3', ROC_DATE(-60)),
 ('B2001', '修正帶', 'Plus', '45', '120', '個', '盒', '10', 'False', '', '個', 'False', ROC_DATE(-30), 'B-01-1', ROC_DATE(-90)),
 ('B2002', '橡皮擦', 'Tombow', '15', '500', '個', '盒', '20', 'True', 'A', '個', 'False', ROC_DATE(-20), 'B-01-2', ROC_DATE(-1)),
 ('C3001', '便利貼 76x76', '3M', '55', '80', '本', '包', '5', 'False', '3', '本', 'False', ROC_DATE(-3), 'C-03-1', ROC_DATE(-120)),
 ('C3002', '筆記本 A5', 'Campus', '40', '150', '本', '包', '5', 'False', '', '本', 'True', ROC_DATE(-45), 'C-03-2', ROC_DATE(-200)),
 ('D4001', '釘書機', 'Max', '120', '40', '台', '台', '1', 'False', '4', '台', 'False', ROC_DATE(-10), 'D-01-1', ROC_DATE(-15)),
 ('D4002', '彩色釘書針', 'Max', '20', '0', '盒', '盒', '1', 'False', '', '盒', 'False', ROC_DATE(-4), 'D-01-2', ROC_DATE(-2));

CREATE TABLE color (mcode VARCHAR(2) PRIMARY KEY, mname VARCHAR(10));
INSERT INTO color VALUES ('01', '紅'), ('02', '藍'), ('03', '黑'), ('04', '綠'), ('05', '黃');

CREATE TABLE item_color (mcode VARCHAR(10), color VARCHAR(2), qty INT, remark VARCHAR(10), is_out_of_stock VARCHAR(5),
 is_extra_order VARCHAR(5), stop_production VARCHAR(5), PRIMARY KEY (mcode, color));
INSERT INTO item_color VALUES
 ('A1002', '01', 60, '', 'False', 'False', 'False'),
 ('A1002', '02', 0, '補貨中', 'True', 'True', 'False'),
 ('A1002', '03', 12, '', 'False', 'False', 'True'),
 ('A1003', '03', 40, '', 'False', 'False', 'False'),
 ('A1003', '02', 56, '', 'False', 'False', 'False'),
 ('D4002', '04', 30, '', 'False', 'False', 'False'),
 ('D4002', '05', 25, '限量', 'False', 'False', 'False');

CREATE TABLE barcode (barcode VARCHAR(15) PRIMARY KEY, mcode VARCHAR(10), color VARCHAR(2), munit VARCHAR(4));
INSERT INTO barcode VALUES
 ('4710000000011', 'A1001', '', '支'),
 ('4710000000028', 'A1002', '', '支'),
 ('4710000000035', 'A1002', '01', '支'),
 ('4710000000042', 'A1002', '02', '支'),
 ('4710000000059', 'A1002', '03', '支'),
 ('4710000000066', 'A1003', '', '支'),
 ('4710000000073', 'A1003', '03', '支'),
 ('4710000000080', 'A1003', '02', '支'),
 ('0471000000097', 'A1004', '', '盒'),
 ('4710000000103', 'B2001', '', '個'),
 ('4710000000110', 'C3001', '', '本'),
 ('4710000000127', 'D4002', '', '盒'),
 ('4710000000134', 'D4002', '04', '盒'),
 ('4710000000141', 'D4002', '05', '盒'),
 ('14710000000018', 'A1001', '', '盒');

CREATE TABLE customer (ccode VARCHAR(10) PRIMARY KEY, cname VARCHAR(40), cshort VARCHAR(20), cclass VARCHAR(2), csales VARCHAR(10),
 open_hours VARCHAR(20), tj_code VARCHAR(10), check_good_type VARCHAR(2), is_dm_promo VARCHAR(5), store_type VARCHAR(2),
 chain_type VARCHAR(2), contact_person VARCHAR(20), line_id VARCHAR(20), email_new VARCHAR(40), store_env VARCHAR(40),
 main_customers VARCHAR(40), dealer VARCHAR(40), competitors VARCHAR(40), direct_dealers VARCHAR(20), order_way VARCHAR(20),
 order_cycle VARCHAR(20), must_check_goods VARCHAR(40), remark_new VARCHAR(60));
INSERT INTO customer VALUES
 ('A0238', '好學文具股份有限公司', '好學文具', 'A', 'S01', '09:00-21:00', 'TJ0238', '1', 'True', '1', '1', '林經理', 'goodlearn', 'buy@goodlearn.example',
  '學區店面', '學生', '北區經銷', '大樹書局', 'ND', '1', '2', '螢光筆', '年底盤點'),
 ('A0315', '光華書局', '光華', 'B', 'S01', '10:00-22:00', 'TJ0315', '2', 'False', '2', '2', '張小姐', 'kuanghua', 'order@kh.example',
  '商場二樓', '上班族', '中區經銷', '誠品', '', '2', '3', '便利貼', '月結'),
 ('A0422', '快樂文具行', '快樂', 'C', 'S01', '08:00-20:00', 'TJ0422', '3', 'True', '1', '2', '陳老闆', 'happy', 'happy@shop.example',
  '夜市旁', '家庭', '', '', '', '3', '1', '', ''),
 ('B0107', '大同文化事業', '大同文化', 'A', 'S02', '09:00-18:00', 'TJ0107', '4', 'False', '2', '1', '黃主任', 'datung', 'dt@culture.example',
  '辦公區', '公司行號', '南區經銷', '', 'ND', '1', '1', '中性筆', '');

CREATE TABLE adjust_price (idno VARCHAR(10), mcode VARCHAR(10), mname VARCHAR(50), in_date VARCHAR(10), munpc VARCHAR(10),
 munpc_a VARCHAR(10), date_a VARCHAR(10), mno VARCHAR(10));
INSERT INTO adjust_price VALUES
 ('ST-101', 'A1002', '雙頭螢光筆', ROC_DATE(-300), '25', '28', ROC_DATE(-1), 'M01'),
 ('ST-102', 'A1004', '中性筆 0.38', ROC_DATE(-200), '30', '27', ROC_DATE(-3), 'M02'),
 ('ST-103', 'B2002', '橡皮擦', ROC_DATE(-500), '15', '18', ROC_DATE(-8), 'M03'),
 ('ST-104', 'C3002', '筆記本 A5', ROC_DATE(-400), '40', '45', ROC_DATE(-40), 'M04');

CREATE TABLE quota (ccode VARCHAR(10), in_month VARCHAR(7), amount INT);
INSERT INTO quota VALUES
 ('A0238', LEFT(ROC_DAY(0, 1), 7), 100000),
 ('A0315', LEFT(ROC_DAY(0, 1), 7), 50000),
 ('B0107', LEFT(ROC_DAY(0, 1), 7), 80000),
 ('A0238', '0110/01', 90000);

CREATE TABLE sale (ccode VARCHAR(10), sale_date VARCHAR(10), amount INT);
INSERT INTO sale VALUES
 ('A0238', ROC_DAY(0, 10), 60000), ('A0238', ROC_DAY(0, 12), 25000), ('A0238', ROC_DAY(1, 10), 70000),
 ('A0315', ROC_DAY(0, 11), 20000), ('A0315', ROC_DAY(1, 11), 40000),
 ('B0107', ROC_DAY(0, 10), 90000),
 ('A0238', '0110/01/10', 45000), ('A0238', '0109/01/10', 30000);

CREATE TABLE notification (idno VARCHAR(10) PRIMARY KEY, sales VARCHAR(10), in_date VARCHAR(10), title VARCHAR(40),
 imagefile VARCHAR(40), remark VARCHAR(200), done_date VARCHAR(10));
INSERT INTO notification VALUES
 ('N001', 'S01', ROC_DATE(-1), '新品到貨: 雙頭螢光筆', 'N001.jpg', '請向客戶推薦新色.', NULL),
 ('N002', 'S01', ROC_DATE(-2), '年終盤點時間', '', '本月25日前完成盤點.', NULL),
 ('N003', 'S01', ROC_DATE(-9), '調價通知', 'N003.jpg', '已完成.', ROC_DATE(-5)),
 ('N004', 'S02', ROC_DATE(-1), '客戶拜訪', '', '', NULL);

CREATE TABLE inventory (id IDENTITY PRIMARY KEY, date0 VARCHAR(10), ccode VARCHAR(10), barcode VARCHAR(15), color VARCHAR(2), qty INT);
CREATE TABLE customer_order (idno IDENTITY PRIMARY KEY, date0 VARCHAR(10), ccode VARCHAR(10));
CREATE TABLE customer_order_line (idno BIGINT, barcode VARCHAR(15), color VARCHAR(2), qty INT, remark VARCHAR(10));
