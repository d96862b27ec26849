-- Data file R.raw.sqlite3localdata. DBManager copies it to GridDemo.s3db and MenuManager to
-- pullmenu.s3db: one file serves both.

-- Regions (DBManager: region spinners of the forms, name <-> code look-ups). Column 1 is the code
-- and column 2 the name (DBManager reads them by position); codes are 8 digits.
CREATE TABLE province (id INTEGER PRIMARY KEY, code TEXT, name TEXT);
INSERT INTO province VALUES (1, '11000000', '北京市');
INSERT INTO province VALUES (2, '32000000', '江苏省');

CREATE TABLE city (id INTEGER PRIMARY KEY, code TEXT, name TEXT, pcode TEXT);
INSERT INTO city VALUES (1, '11010000', '北京市', '11000000');
INSERT INTO city VALUES (2, '32010000', '南京市', '32000000');
INSERT INTO city VALUES (3, '32050000', '苏州市', '32000000');

CREATE TABLE district (id INTEGER PRIMARY KEY, code TEXT, name TEXT, pcode TEXT);
INSERT INTO district VALUES (1, '11010100', '东城区', '11010000');
INSERT INTO district VALUES (2, '11010200', '西城区', '11010000');
INSERT INTO district VALUES (3, '11010500', '朝阳区', '11010000');
INSERT INTO district VALUES (4, '11010800', '海淀区', '11010000');
INSERT INTO district VALUES (5, '32010200', '玄武区', '32010000');
INSERT INTO district VALUES (6, '32010400', '秦淮区', '32010000');
INSERT INTO district VALUES (7, '32010600', '鼓楼区', '32010000');
INSERT INTO district VALUES (8, '32050500', '虎丘区', '32050000');
INSERT INTO district VALUES (9, '32050600', '吴中区', '32050000');
INSERT INTO district VALUES (10, '32050800', '姑苏区', '32050000');

CREATE TABLE xiang (id INTEGER PRIMARY KEY, code TEXT, name TEXT, pcode TEXT);
INSERT INTO xiang VALUES (1, '11010801', '中关村', '11010800');
INSERT INTO xiang VALUES (2, '11010802', '五道口', '11010800');
INSERT INTO xiang VALUES (3, '11010501', '三里屯', '11010500');

-- Offline dropdowns (MenuManager.getMeNU / getDefaultValue): the form metadata, with the ids of the
-- stand-in's forms (a field's LISTFIELD, FIELD_ID). TABLETYPE 'TB' is a form table, 'DIC' a dictionary.
CREATE TABLE op_define (OP_ID INTEGER PRIMARY KEY, TABLE_ID INTEGER);
INSERT INTO op_define VALUES (1, 101);
INSERT INTO op_define VALUES (9, 109);

CREATE TABLE apptables (TABLEID INTEGER PRIMARY KEY, ENAME TEXT, TABLETYPE TEXT, IFUPDATE INTEGER);
INSERT INTO apptables VALUES (101, 'TBL_MEISHI', 'TB', 0);
INSERT INTO apptables VALUES (109, 'TBL_CAIDAN', 'TB', 0);
INSERT INTO apptables VALUES (201, 'INI_TYPE_MAIN', 'DIC', 0);
INSERT INTO apptables VALUES (202, 'INI_TYPE_SUB', 'DIC', 0);
INSERT INTO apptables VALUES (203, 'TBL_DIC_CAITYPE', 'DIC', 0);
INSERT INTO apptables VALUES (204, 'INI_XIAN', 'DIC', 0);
INSERT INTO apptables VALUES (205, 'INI_REDIAN', 'DIC', 0);

-- A dictionary's SEQID 1 column is its key, SEQID 2 its text; a form field's LISTFIELD is the
-- FIELDID of the text column of its dictionary. The business area depends on the district
-- (LISTRELATION 1): INI_REDIAN holds the key column of INI_XIAN. Choosing a shop's sub category
-- fills its main category (INHERITTABLEID / INHERITFIELDID: the dictionary column it comes from).
CREATE TABLE appcolumns (FIELDID INTEGER PRIMARY KEY, TABLEID INTEGER, ENAME TEXT, CNAME TEXT,
  DATATYPE TEXT, SEQID INTEGER, LISTFIELD INTEGER, LISTRELATION TEXT, LISTRELATIONFIELD INTEGER,
  INHERITTABLEID INTEGER, INHERITFIELDID INTEGER);
INSERT INTO appcolumns VALUES (20101, 201, 'N_MAINID', '大类编号', 'NUMBER', 1, 0, '0', 0, NULL, NULL);
INSERT INTO appcolumns VALUES (6, 201, 'V_MAINNAME', '大类名称', 'VARCHAR2', 2, 0, '0', 0, NULL, NULL);
INSERT INTO appcolumns VALUES (20201, 202, 'N_SUBID', '小类编号', 'NUMBER', 1, 0, '0', 0, NULL, NULL);
INSERT INTO appcolumns VALUES (7, 202, 'V_SUBNAME', '小类名称', 'VARCHAR2', 2, 0, '0', 0, NULL, NULL);
INSERT INTO appcolumns VALUES (20203, 202, 'N_MAINID', '大类编号', 'NUMBER', 3, 0, '0', 0, NULL, NULL);
INSERT INTO appcolumns VALUES (20301, 203, 'N_CAILEIID', '菜类编号', 'NUMBER', 1, 0, '0', 0, NULL, NULL);
INSERT INTO appcolumns VALUES (5, 203, 'V_CAILEINAME', '菜类名称', 'VARCHAR2', 2, 0, '0', 0, NULL, NULL);
INSERT INTO appcolumns VALUES (20401, 204, 'N_XIANID', '区县编号', 'NUMBER', 1, 0, '0', 0, NULL, NULL);
INSERT INTO appcolumns VALUES (3, 204, 'V_XIANNAME', '区县名称', 'VARCHAR2', 2, 0, '0', 0, NULL, NULL);
INSERT INTO appcolumns VALUES (20501, 205, 'N_REDIANID', '商圈编号', 'NUMBER', 1, 0, '0', 0, NULL, NULL);
INSERT INTO appcolumns VALUES (4, 205, 'V_REDIANNAME', '商圈名称', 'VARCHAR2', 2, 0, '0', 0, NULL, NULL);
INSERT INTO appcolumns VALUES (20503, 205, 'N_XIANID', '区县编号', 'NUMBER', 3, 0, '0', 0, NULL, NULL);
INSERT INTO appcolumns VALUES (103, 101, 'N_SUBID', '商家类别', 'NUMBER', 3, 7, '0', 0, 202, 20201);
INSERT INTO appcolumns VALUES (104, 101, 'N_MAINID', '主营分类', 'NUMBER', 3, 6, '0', 0, 202, 20203);
INSERT INTO appcolumns VALUES (107, 101, 'N_XIANID', '区县', 'NUMBER', 10, 3, '0', 0, NULL, NULL);
INSERT INTO appcolumns VALUES (108, 101, 'N_REDIANID', '商圈', 'NUMBER', 11, 4, '1', 107, NULL, NULL);
INSERT INTO appcolumns VALUES (903, 109, 'CAILEI', '菜类', 'NUMBER', 3, 5, '0', 0, NULL, NULL);

-- The dictionary behind each LISTFIELD.
CREATE VIEW vw_appcolumns AS
  SELECT c.FIELDID AS LISTFIELDID, c.TABLEID AS LISTTABLEID, t.ENAME AS LISTTABLENAME,
         c.ENAME AS LISTFIELDNAME
  FROM appcolumns c JOIN apptables t ON t.TABLEID = c.TABLEID
  WHERE t.TABLETYPE = 'DIC' AND c.SEQID = 2;

-- Department tree walked by getMeNU (children by PARENT_ID), as the stand-in holds it.
CREATE TABLE user_deptinfo (DEPT_ID INTEGER PRIMARY KEY, PARENT_ID INTEGER, DEPT_NAME TEXT);
INSERT INTO user_deptinfo VALUES (1, NULL, '平台'), (10, 1, '老北京饭庄'), (11, 10, '老北京饭庄五道口店'),
  (12, 1, '朝阳小馆'), (13, 1, '赵记小吃');

-- The district and business-area dictionaries over the region tables.
CREATE VIEW INI_XIAN AS SELECT code AS N_XIANID, name AS V_XIANNAME FROM district;
CREATE VIEW INI_REDIAN AS SELECT code AS N_REDIANID, name AS V_REDIANNAME, pcode AS N_XIANID FROM xiang;

CREATE TABLE INI_TYPE_MAIN (N_MAINID INTEGER PRIMARY KEY, V_MAINNAME TEXT);
INSERT INTO INI_TYPE_MAIN VALUES (1, '美食');
INSERT INTO INI_TYPE_MAIN VALUES (2, '购物');
INSERT INTO INI_TYPE_MAIN VALUES (3, '休闲娱乐');

CREATE TABLE INI_TYPE_SUB (N_SUBID INTEGER PRIMARY KEY, V_SUBNAME TEXT, N_MAINID INTEGER);
INSERT INTO INI_TYPE_SUB VALUES (101, '中餐', 1);
INSERT INTO INI_TYPE_SUB VALUES (102, '快餐', 1);
INSERT INTO INI_TYPE_SUB VALUES (103, '火锅', 1);
INSERT INTO INI_TYPE_SUB VALUES (201, '超市', 2);
INSERT INTO INI_TYPE_SUB VALUES (202, '便利店', 2);
INSERT INTO INI_TYPE_SUB VALUES (301, 'KTV', 3);

CREATE TABLE TBL_DIC_CAITYPE (N_CAILEIID INTEGER PRIMARY KEY, V_CAILEINAME TEXT);
INSERT INTO TBL_DIC_CAITYPE VALUES (1, '热菜');
INSERT INTO TBL_DIC_CAITYPE VALUES (2, '凉菜');
INSERT INTO TBL_DIC_CAITYPE VALUES (3, '主食');
INSERT INTO TBL_DIC_CAITYPE VALUES (4, '汤羹');
INSERT INTO TBL_DIC_CAITYPE VALUES (5, '饮品');
