-- Seed data of the backend stand-in (stubserver). Accounts (user name / password):
--   13800000000 / 123456  merchant (role 3, dept 10 "老北京饭庄", owns shop 1 and its branch dept 11)
--   13900000000 / 123456  administrator / reviewer (role JHXT_GISGLY, dept 1)
--   13700000000 / 123456  delivery person of dept 10 (role 8)
--   13600000000 / 123456  branch account of dept 11 (role 4)
--   13500000000 / 123456  buyer (role 2, dept 13) whose merchant application waits for review
-- Regions use the app's 8-digit codes (北京 11000000 / 11010000, 海淀 11010800, 朝阳 11010500).
-- getDBType: Oracle SQL, project APP_GSKJ_LPDC, push channel 3 (XG token); update check: version 1, optional.
INSERT INTO APP_CONFIG VALUES (1, 'oracle', 'APP_GSKJ_LPDC', '3', 1, '0', 'lpdcsj',
	X'504B0506000000000000000000000000000000000000');

INSERT INTO USER_DEPTINFO VALUES (1, NULL, '平台', '北京', NULL);
INSERT INTO USER_DEPTINFO VALUES (10, 1, '老北京饭庄', '北京', 100);
INSERT INTO USER_DEPTINFO VALUES (11, 10, '老北京饭庄五道口店', '北京', NULL);
INSERT INTO USER_DEPTINFO VALUES (12, 1, '朝阳小馆', '北京', NULL);
INSERT INTO USER_DEPTINFO VALUES (13, 1, '赵记小吃', '北京', NULL);
INSERT INTO USER_USERS (USER_ID, USER_NAME, USER_PASSWORD, REAL_NAME, N_TEL, V_YX, N_SEX, DEPT_ID, N_ROLEID,
	N_CLAIM, V_EXTENSIONID) VALUES
	(1, '13900000000', '123456', '审核员', '13900000000', 'admin@example.com', '1', 1, 'JHXT_GISGLY', '0', 'YQ0001'),
	(2, '13800000000', '123456', '张老板', '13800000000', 'boss@example.com', '1', 10, '3', '1', 'YQ0002'),
	(3, '13700000000', '123456', '李配送', '13700000000', NULL, '1', 10, '8', '0', 'YQ0003'),
	(4, '13600000000', '123456', '王店长', '13600000000', NULL, '2', 11, '4', '0', 'YQ0004'),
	(5, '13500000000', '123456', '赵顾客', '13500000000', NULL, '2', 13, '2', '0', 'YQ0005');
INSERT INTO USER_ONLINE VALUES (1, 2, SYSDATE - 1, SYSDATE - 1 + INTERVAL '2' HOUR);

INSERT INTO REGION VALUES (11000000, 0, 1, '北京市'), (11010000, 11000000, 2, '北京'),
	(11010800, 11010000, 3, '海淀区'), (11010500, 11010000, 3, '朝阳区'),
	(11010801, 11010800, 4, '中关村'), (11010802, 11010800, 4, '五道口'), (11010501, 11010500, 4, '三里屯');
INSERT INTO INI_TYPE_MAIN VALUES (1, '美食'), (2, '购物'), (3, '休闲娱乐');
INSERT INTO INI_TYPE_SUB VALUES (101, 1, '中餐'), (102, 1, '快餐'), (103, 1, '火锅'), (201, 2, '超市'), (202, 2, '便利店'),
	(301, 3, 'KTV');
INSERT INTO TBL_DIC_CAITYPE VALUES (1, '热菜'), (2, '凉菜'), (3, '主食'), (4, '汤羹'), (5, '饮品');
INSERT INTO INI_SQZT VALUES (1, '等待审核'), (2, '审核通过'), (3, '审核驳回');
INSERT INTO INI_DDZT VALUES (1, '未处理'), (2, '已拒单'), (4, '已支付待接单'), (8, '已完成'), (9, '已接单'),
	(10, '配送中');
INSERT INTO INI_ZFFS VALUES (1, '网上支付'), (6, '货到付款');

INSERT INTO INI_CAIDANMB VALUES (1, '午餐菜单', 10), (2, '晚餐菜单', 10), (3, '小馆菜单', 12);
INSERT INTO TBL_MEISHI (FID, DEPT_ID, USER_ID, V_NAME, N_SUBID, N_MAINID, N_SHENGID, N_SHIID, N_XIANID,
	N_REDIANID, V_ADDRESS, V_PHONE, V_YYSJ, N_QSJG, N_SJYF, N_MJYF, N_SCF, N_SCFW, N_XINGJIPF, N_MBID,
	N_LONGITUDE, N_LATITUDE, V_XQ) VALUES
	(1, 10, 2, '老北京饭庄', 101, 1, 11000000, 11010000, 11010800, 11010801, '海淀区中关村大街1号',
	'01062000000,13800000000', '9:00-22:00', 20, 5, 60, 3, 5, 4, 1, 116.310700, 39.984300, '百年老店，京味家常菜。'),
	(2, 12, NULL, '朝阳小馆', 102, 1, 11000000, 11010000, 11010500, 11010501, '朝阳区三里屯路8号',
	'01065000000', '0:00-24:00', 15, 4, 50, 0, 3, 3, 3, 116.455100, 39.937200, NULL);
INSERT INTO TBL_CAIDAN (ID, DEPT_ID, N_MBID, CAIMING, CAILEI, JIAGE, N_YJ, N_CJ, N_DBF, VALID) VALUES
	(1, 10, 1, '宫保鸡丁', 1, 28, 32, 4, 1, 1), (2, 10, 1, '拍黄瓜', 2, 12, 12, 0, 1, 1),
	(3, 10, 1, '米饭', 3, 2, 2, 0, 0, 1), (4, 10, 2, '水煮鱼', 1, 48, 58, 10, 2, 1),
	(5, 10, 2, '炸酱面', 3, 18, 20, 2, 1, 0), (6, 12, 3, '鱼香肉丝', 1, 22, 25, 3, 1, 1);

INSERT INTO INI_DINGDAN (N_DINGDANID, N_SJID, DEPT_ID, USER_ID, N_DDZTID, N_ZFFSID, YOUHUI, N_SJYF, V_SHR, N_SJHM,
	V_XXDZ, N_LONGITUDE, N_LATITUDE, V_DWMC, D_SCSJ, D_CJSJ, N_DCFS, N_TABLENUMBER, N_REMARKS, ACCEPT_USERID,
	ACCEPT_USERNAME) VALUES
	(1001, 1, 10, 5, 1, 6, 0, 5, '赵顾客', '13500000000', '北京市海淀区中关村南大街5号', 116.322000, 39.975000,
	NULL, SYSDATE + INTERVAL '1' HOUR, SYSDATE - INTERVAL '1' HOUR, 1, NULL, '少放辣', NULL, NULL),
	(1002, 1, 10, 5, 4, 1, 5, 5, '赵顾客', '13500000000', '北京市海淀区学院路30号', 116.353000, 39.990000,
	'北京某公司', SYSDATE + INTERVAL '2' HOUR, SYSDATE - INTERVAL '2' HOUR, 1, NULL, NULL, NULL, NULL),
	(1003, 1, 10, 5, 9, 6, 0, 5, '钱先生', '13400000000', '北京市海淀区成府路10号', 116.337000, 39.992000,
	NULL, SYSDATE + INTERVAL '30' MINUTE, SYSDATE - INTERVAL '3' HOUR, 1, NULL, NULL, 3, '李配送'),
	(1004, 1, 10, 5, 8, 1, 0, 5, '孙女士', '13300000000', '北京市海淀区知春路6号', 116.339000, 39.976000,
	NULL, SYSDATE - 1, SYSDATE - 1, 1, NULL, NULL, 2, '张老板'),
	(1005, 1, 10, 5, 2, 6, 0, 5, '周先生', '13200000000', '北京市海淀区北四环西路9号', 116.306000, 39.983000,
	NULL, SYSDATE - 2, SYSDATE - 2, 1, NULL, NULL, NULL, NULL),
	(1006, 1, 10, 5, 1, 6, 0, 0, '堂食', '13500000000', '店内', NULL, NULL,
	NULL, NULL, SYSDATE - INTERVAL '30' MINUTE, 2, 'A3', '靠窗', NULL, NULL);
INSERT INTO INI_DINGDAN_SP (N_GUANXIID, N_DINGDANID, N_SPID, V_SPNAME, N_SPJG, N_CJJG, N_SHUL, N_PARCEL,
	N_DCTYPE) VALUES
	(1, 1001, 1, '宫保鸡丁', 28, 4, 1, 1, 0), (2, 1001, 3, '米饭', 2, 0, 2, 0, 0),
	(3, 1002, 4, '水煮鱼', 48, 10, 1, 2, 0), (4, 1003, 2, '拍黄瓜', 12, 0, 2, 1, 0),
	(5, 1004, 1, '宫保鸡丁', 28, 4, 2, 1, 0), (6, 1004, 3, '米饭', 2, 0, 2, 0, 0),
	(7, 1005, 2, '拍黄瓜', 12, 0, 1, 1, 0), (8, 1006, 1, '宫保鸡丁', 28, 4, 1, 0, 0),
	(9, 1006, 3, '米饭', 2, 0, 1, 0, 1);

INSERT INTO INI_YHQ VALUES (1, 10, '满50减5', 5, 50, '2024-01-01至2099-12-31', '全场通用', 1),
	(2, 10, '周末特惠', 8, 80, '2024-01-01至2099-12-31', '仅限周末', 0),
	(3, 10, '开业酬宾', 10, 30, '2020-01-01至2020-12-31', NULL, 1);
INSERT INTO INI_SCDZ VALUES (1, 10, 11010000, '海淀区中关村大街1号', 116.310700, 39.984300);
INSERT INTO INI_SJSQ_QY (N_QYID, USER_ID, DEPT_ID, V_QYMC, N_QYMCJP, V_LXDH, V_CYDZ, V_JYFW, N_SHIID, N_XIANID,
	D_SQSJ, N_SQZTID) VALUES
	(1, 2, 10, '北京老北京饭庄餐饮有限公司', '老北京饭庄', '13800000000', '海淀区中关村大街1号', '中餐、外卖',
	11010000, 11010800, SYSDATE - 30, 2),
	(2, 5, 13, '赵记小吃店', '赵记小吃', '13500000000', '朝阳区三里屯路20号', '小吃', 11010000, 11010500,
	SYSDATE - 1, 1);

-- Forms: OP_ID -> table; dictionaries; fields (FIELD_ID = OP_ID * 100 + n, in display order).
INSERT INTO OP_DEFINE VALUES (1, 'TBL_MEISHI', 'A00002'), (9, 'TBL_CAIDAN', 'false'), (20, 'INI_SJSQ_QY', 'false'),
	(55, 'USER_USERS', 'false'), (88, 'INI_YHQ', 'false'), (90, 'USER_USERS', 'false');
INSERT INTO DICT VALUES (1, 'REGION', 'CODE', 'NAME', NULL, NULL, 'LVL = 1'),
	(2, 'REGION', 'CODE', 'NAME', 'PCODE', NULL, 'LVL = 2'), (3, 'REGION', 'CODE', 'NAME', 'PCODE', NULL, 'LVL = 3'),
	(4, 'REGION', 'CODE', 'NAME', 'PCODE', NULL, 'LVL = 4'),
	(5, 'TBL_DIC_CAITYPE', 'N_CAILEIID', 'V_CAILEINAME', NULL, NULL, NULL),
	(6, 'INI_TYPE_MAIN', 'N_MAINID', 'V_MAINNAME', NULL, NULL, NULL),
	(7, 'INI_TYPE_SUB', 'N_SUBID', 'V_SUBNAME', NULL, NULL, NULL),
	(8, 'INI_CAIDANMB', 'N_MBID', 'V_MBNAME', NULL, 'DEPT_ID', NULL),
	(9, 'INI_SQZT', 'N_SQZTID', 'V_SQZTNAME', NULL, NULL, NULL);
INSERT INTO APPCOLUMNS (FIELD_ID, OP_ID, SORT, SEQID, ENAME, CNAME, DATATYPE, ISNULLABLE, ISDOWNLIST, LISTFIELD,
	DATALENGTH, LISTRELATIONFIELD, INLIST, N_ROW) VALUES
	(101, 1, 1, 1, 'FID', '编号', 'NUMBER', '1', '0', 0, 0, 0, '0', 0),
	(102, 1, 2, 2, 'V_NAME', '商家名称', 'VARCHAR2', '0', '0', 0, 50, 0, '1', 1),
	(103, 1, 3, 3, 'N_SUBID', '商家类别', 'NUMBER', '1', '1', 7, 0, 0, '0', 0),
	(104, 1, 4, 3, 'N_MAINID', '主营分类', 'NUMBER', '1', '1', 6, 0, 0, '0', 0),
	(105, 1, 5, 8, 'N_SHENGID', '省', 'NUMBER', '1', '1', 1, 0, 0, '0', 0),
	(106, 1, 6, 9, 'N_SHIID', '市', 'NUMBER', '1', '1', 2, 0, 105, '0', 0),
	(107, 1, 7, 10, 'N_XIANID', '区县', 'NUMBER', '1', '1', 3, 0, 106, '0', 0),
	(108, 1, 8, 11, 'N_REDIANID', '商圈', 'NUMBER', '1', '1', 4, 0, 107, '0', 0),
	(109, 1, 9, 40, 'V_ADDRESS', '地址', 'VARCHAR2', '1', '0', 0, 100, 0, '1', 2),
	(110, 1, 10, 41, 'V_PHONE', '电话', 'VARCHAR2', '1', '0', 0, 100, 0, '0', 0),
	(111, 1, 11, 55, 'V_YYSJ', '营业时间', 'VARCHAR2', '1', '0', 0, 40, 0, '1', 3),
	(112, 1, 12, 3, 'N_QSJG', '起送价', 'NUMBER', '1', '0', 0, 0, 0, '1', 3),
	(113, 1, 13, 3, 'N_SJYF', '配送费', 'NUMBER', '1', '0', 0, 0, 0, '0', 0),
	(114, 1, 14, 3, 'N_MJYF', '满额免配送费', 'NUMBER', '1', '0', 0, 0, 0, '0', 0),
	(115, 1, 15, 3, 'N_SCF', '附加费', 'NUMBER', '1', '0', 0, 0, 0, '0', 0),
	(116, 1, 16, 3, 'N_SCFW', '配送范围(公里)', 'NUMBER', '1', '0', 0, 0, 0, '0', 0),
	(117, 1, 17, 49, 'N_IFFP', '是否配送', 'NUMBER', '1', '0', 0, 0, 0, '0', 0),
	(118, 1, 18, 3, 'N_MBID', '菜单模板', 'NUMBER', '1', '1', 8, 0, 0, '0', 0),
	(119, 1, 19, 5, 'N_LONGITUDE', '经度', 'NUMBER', '1', '0', 0, 0, 0, '0', 0),
	(120, 1, 20, 6, 'N_LATITUDE', '纬度', 'NUMBER', '1', '0', 0, 0, 0, '0', 0),
	(121, 1, 21, 59, 'V_XQ', '商家详情', 'VARCHAR2', '1', '0', 0, 200, 0, '0', 0),
	(122, 1, 22, 3, 'SJ_PICTURE', '商家图片', 'PICTURE', '1', '0', 0, 0, 0, '0', 0),
	(901, 9, 1, 1, 'ID', '编号', 'NUMBER', '1', '0', 0, 0, 0, '0', 0),
	(902, 9, 2, 2, 'CAIMING', '菜名', 'VARCHAR2', '0', '0', 0, 30, 0, '1', 1),
	(903, 9, 3, 3, 'CAILEI', '菜类', 'NUMBER', '0', '1', 5, 0, 0, '0', 0),
	(904, 9, 4, 42, 'JIAGE', '售价', 'NUMBER', '0', '0', 0, 10, 0, '1', 2),
	(905, 9, 5, 65, 'N_YJ', '原价', 'NUMBER', '1', '0', 0, 10, 0, '1', 2),
	(906, 9, 6, 68, 'N_CJ', '省', 'NUMBER', '1', '0', 0, 10, 0, '1', 3),
	(907, 9, 7, 58, 'N_DBF', '打包盒', 'NUMBER', '1', '0', 0, 0, 0, '1', 3),
	(908, 9, 8, 59, 'V_XQ', '菜品详情', 'VARCHAR2', '1', '0', 0, 200, 0, '0', 0),
	(909, 9, 9, 3, 'CAI_PICTURE', '菜品图片', 'PICTURE', '1', '0', 0, 0, 0, '0', 0),
	(2001, 20, 1, 1, 'N_QYID', '编号', 'NUMBER', '1', '0', 0, 0, 0, '0', 0),
	(2002, 20, 2, 2, 'V_QYMC', '企业名称', 'VARCHAR2', '0', '0', 0, 50, 0, '0', 1),
	(2003, 20, 3, 3, 'N_QYMCJP', '企业简称', 'VARCHAR2', '1', '0', 0, 20, 0, '0', 0),
	(2004, 20, 4, 57, 'V_LXDH', '联系电话', 'VARCHAR2', '0', '0', 0, 40, 0, '0', 0),
	(2005, 20, 5, 40, 'V_CYDZ', '经营地址', 'VARCHAR2', '1', '0', 0, 100, 0, '0', 0),
	(2006, 20, 6, 3, 'V_JYFW', '经营范围', 'VARCHAR2', '1', '0', 0, 100, 0, '0', 0),
	(2007, 20, 7, 9, 'N_SHIID', '市', 'NUMBER', '1', '1', 2, 0, 0, '0', 0),
	(2008, 20, 8, 10, 'N_XIANID', '区县', 'NUMBER', '1', '1', 3, 0, 2007, '0', 0),
	(2009, 20, 9, 14, 'D_SQSJ', '申请时间', 'DATE', '1', '0', 0, 0, 0, '0', 0),
	(2010, 20, 10, 14, 'N_SQZTID', '审核状态', 'NUMBER', '1', '1', 9, 0, 0, '0', 0),
	(2011, 20, 11, 3, 'QY_PICTURE', '营业执照', 'PICTURE', '1', '0', 0, 0, 0, '0', 0),
	(5501, 55, 1, 1, 'USER_ID', '编号', 'NUMBER', '1', '0', 0, 0, 0, '0', 0),
	(5502, 55, 2, 2, 'USER_NAME', '昵称', 'VARCHAR2', '0', '0', 0, 30, 0, '0', 0),
	(5503, 55, 3, 57, 'N_TEL', '手机', 'VARCHAR2', '1', '0', 0, 11, 0, '0', 0),
	(5504, 55, 4, 3, 'N_SEX', '性别', 'NUMBER', '1', '0', 0, 0, 0, '0', 0),
	(5505, 55, 5, 3, 'V_YX', '邮箱', 'VARCHAR2', '1', '0', 0, 50, 0, '0', 0),
	(5506, 55, 6, 3, 'USER_PICTURE', '头像', 'PICTURE', '1', '0', 0, 0, 0, '0', 0),
	(8801, 88, 1, 1, 'N_YHID', '编号', 'NUMBER', '1', '0', 0, 0, 0, '0', 0),
	(8802, 88, 2, 2, 'V_YHNAME', '优惠券名称', 'VARCHAR2', '0', '0', 0, 30, 0, '0', 0),
	(8803, 88, 3, 3, 'N_YHQJE', '优惠金额', 'NUMBER', '0', '0', 0, 0, 0, '0', 0),
	(8804, 88, 4, 3, 'N_YHTJ', '满多少元可用', 'NUMBER', '0', '0', 0, 0, 0, '0', 0),
	(8805, 88, 5, 60, 'V_YHSJ', '有效期', 'VARCHAR2', '0', '0', 0, 30, 0, '0', 0),
	(8806, 88, 6, 71, 'V_YHBZ', '备注', 'VARCHAR2', '1', '0', 0, 100, 0, '0', 0),
	(9001, 90, 1, 1, 'USER_ID', '编号', 'NUMBER', '1', '0', 0, 0, 0, '0', 0),
	(9002, 90, 2, 2, 'REAL_NAME', '姓名', 'VARCHAR2', '0', '0', 0, 40, 0, '0', 0),
	(9003, 90, 3, 57, 'N_TEL', '手机号', 'VARCHAR2', '0', '0', 0, 11, 0, '0', 0),
	(9004, 90, 4, 3, 'USER_PASSWORD', '默认密码', 'VARCHAR2', '0', '0', 0, 40, 0, '0', 0),
	(9005, 90, 5, 3, 'USER_PICTURE', '照片', 'PICTURE', '1', '0', 0, 0, 0, '0', 0);
-- Choosing a shop category fills its main category; list and detail display attributes.
UPDATE APPCOLUMNS SET INHERITFIELDID = 103, INHERITCOL = 'N_MAINID' WHERE FIELD_ID = 104;
UPDATE APPCOLUMNS SET ISBOLD = '1', FONTSIZE = '16', ISSHOWCOLUMNNAME = '0' WHERE SEQID = 2;
UPDATE APPCOLUMNS SET LOCATION = '1', RIGHTATTACH = '元' WHERE FIELD_ID IN (112, 904, 905, 907);
UPDATE APPCOLUMNS SET COLOR = 'FF5722' WHERE FIELD_ID IN (904, 906);
UPDATE APPCOLUMNS SET ISSHOWCOLUMNNAME = '0' WHERE FIELD_ID IN (109, 111);

-- orders
-- An order the merchant accepted himself (his detail offers cancel and complete; a green marker on the map).
INSERT INTO INI_DINGDAN (N_DINGDANID, N_SJID, DEPT_ID, USER_ID, N_DDZTID, N_ZFFSID, YOUHUI, N_SJYF, V_SHR, N_SJHM,
	V_XXDZ, N_LONGITUDE, N_LATITUDE, D_SCSJ, D_CJSJ, N_DCFS, ACCEPT_USERID, ACCEPT_USERNAME) VALUES
	(1007, 1, 10, 5, 9, 6, 0, 5, '吴女士', '13100000000', '北京市海淀区清华东路17号', 116.350000, 39.999000,
	SYSDATE + INTERVAL '40' MINUTE, SYSDATE - INTERVAL '20' MINUTE, 1, 2, '张老板');
INSERT INTO INI_DINGDAN_SP (N_GUANXIID, N_DINGDANID, N_SPID, V_SPNAME, N_SPJG, N_CJJG, N_SHUL, N_PARCEL, N_DCTYPE)
	VALUES (10, 1007, 4, '水煮鱼', 48, 10, 1, 2, 0), (11, 1007, 3, '米饭', 2, 0, 2, 0, 0);

-- shops, goods, record forms, images and maps
-- Two pictures of shop 1 (8x8 JPEG, red and blue): its detail, edit, more-images and photo views.
INSERT INTO APP_IMAGE VALUES (1001, 'TBL_MEISHI', '1', 'SJ_PICTURE', 1, X'ffd8ffe000104a46494600010100000100010000ffdb004300030202020202030202020303030304060404040404080606050609080a0a090809090a0c0f0c0a0b0e0b09090d110d0e0f101011100a0c12131210130f101010ffdb00430103030304030408040408100b090b1010101010101010101010101010101010101010101010101010101010101010101010101010101010101010101010101010ffc00011080008000803011100021101031101ffc40014000100000000000000000000000000000007ffc40014100100000000000000000000000000000000ffc4001501010100000000000000000000000000000708ffc40014110100000000000000000000000000000000ffda000c03010002110311003f00121bad37ffd9'),
	(1002, 'TBL_MEISHI', '1', 'SJ_PICTURE', 2, X'ffd8ffe000104a46494600010100000100010000ffdb004300030202020202030202020303030304060404040404080606050609080a0a090809090a0c0f0c0a0b0e0b09090d110d0e0f101011100a0c12131210130f101010ffdb00430103030304030408040408100b090b1010101010101010101010101010101010101010101010101010101010101010101010101010101010101010101010101010ffc00011080008000803011100021101031101ffc40014000100000000000000000000000000000007ffc40014100100000000000000000000000000000000ffc4001501010100000000000000000000000000000708ffc40014110100000000000000000000000000000000ffda000c03010002110311003f001253a027ffd9');
