-- Stand-in question bank: a few rows for the app's greenDAO tables (the real bank ships with the publisher's app).
-- Quizzes: geo 1 (national), 2 (province), 4 (period), 5 (random per base); a course with topics for topic mode.
INSERT INTO PROVINCE VALUES (1, 'تهران'), (2, 'اصفهان'), (3, 'فارس');
INSERT INTO LOHE_LESSION VALUES (1, 'ریاضی', 2, 4), (2, 'فیزیک', 1, 3);
INSERT INTO LOHE_LEVEL VALUES (1, 'آسان'), (2, 'دشوار');
INSERT INTO LOHE_BASE_OF_STUDY VALUES (1, 'پایه دهم'), (2, 'پایه یازدهم');
INSERT INTO LOHE_TOPICS VALUES (1, 'معادله'), (2, 'تابع'), (3, 'حرکت');
INSERT INTO LOHE_COURSE VALUES (1, 1, 1), (2, 2, 2);
INSERT INTO LOHE_TOPICS_IN_COURSE VALUES (1, 1, 1), (2, 2, 1), (3, 3, 2);
-- _id, NAME, GEO, SRC, DESCR, BEGIN_YEARS, LOHE_KIND_OF_QUESTION_ID, ALL_TIME, NUMBERS_QUESTIONS
INSERT INTO LOHE_QUIZ VALUES
 (1, 'آزمون سراسری ۱۴۰۰', 1, 'کتاب درسی', 'سوالات کنکور سراسری', 1400, 1, 300, 3),
 (2, 'آزمون استانی ۱۴۰۱', 2, 'null', NULL, 1401, 1, 240, 2),
 (3, 'امتحان نهایی ۱۴۰۲', 4, NULL, NULL, 1402, 1, 180, 3),
 (4, 'آزمون ترکیبی', 5, NULL, 'سوالات تصادفی', 0, 1, 0, 0);
-- _id, NAME, SUBLESSION, NUMBERS_QUESTIONS, ZARIB, TIME_QUESTIONS, LOHE_LESSION_ID, LEVEL_ID, LOHE_QUIZ_ID
INSERT INTO LOHE_LESSION_IN_QUIZ VALUES
 (1, 'ریاضی', '1', 2, 4, 180, 1, 1, 1),
 (2, 'فیزیک', '2', 2, 3, 120, 2, 1, 1),
 (3, 'ریاضی', '1', 2, 4, 240, 1, 1, 2),
 (4, 'ریاضی و فیزیک', '1,2', 3, 2, 180, 1, 1, 3),
 (5, 'ریاضی', NULL, 4, 4, 0, 1, 1, 4),
 (6, 'فیزیک', NULL, 2, 3, 0, 2, 2, 4);
-- _id, TEXT, DATE_OF_QUESTION, LOHE_KIND_OF_QUESTION, TIP, PRIOD, PROVINCE, LOHE_LESSION, MYORDER, LOHE_COURSE,
-- LOHE_TOPICS_IN_COURSE, LOHE_LEVEL, LOHE_BASE_OF_STUDY, TIME_OF_QUESTION, S_ANSWER, TEQNIC
INSERT INTO LOHE_QUESTIONS VALUES
 (1, 'ریشه x^2=4 کدام است؟', 1400, 1, 1, 0, NULL, 1, 2, 1, 1, 1, 1, 60, 2, 0),
 (2, 'حاصل ۲+۳ کدام است؟', 1400, 1, 1, 0, NULL, 1, 1, 1, 1, 1, 1, 60, 1, 1),
 (3, 'مشتق x^2 کدام است؟', 1400, 1, 1, 0, NULL, 1, 3, 1, 2, 2, 1, 90, 3, 2),
 (4, 'یکای نیرو کدام است؟', 1400, 1, 1, 0, NULL, 2, 1, 2, 3, 1, 2, 60, 4, 0),
 (5, 'حاصل ۳×۴ کدام است؟', 1401, 1, 2, 0, 'a:2:{i:0;i:1;i:1;i:2;}', 1, 1, 1, 1, 1, 1, 60, 2, 0),
 (6, 'حاصل ۹÷۳ کدام است؟', 1401, 1, 2, 0, 'a:3:{i:0;i:2;i:1;i:1;i:2;i:3;}', 1, 2, 1, 1, 1, 1, 60, 3, 1),
 (7, 'حاصل ۵-۲ کدام است؟', 1401, 1, 2, 0, 'a:1:{i:0;i:3;}', 1, 3, 1, 1, 1, 1, 60, 1, 0),
 (8, 'شیب خط y=2x کدام است؟', 1402, 1, 4, 1, NULL, 1, 1, 1, 2, 1, 1, 60, 2, 0),
 (9, 'تندی نور تقریبا کدام است؟', 1402, 1, 4, 1, NULL, 2, 2, 2, 3, 2, 2, 60, 1, 2),
 (10, 'حاصل ۷+۱ کدام است؟', 1402, 1, 4, 2, NULL, 1, 3, 1, 1, 1, 1, 60, 4, 0),
 (11, 'جواب 2x=6 کدام است؟', 0, 1, 0, 0, NULL, 1, 1, 1, 1, 1, 1, 30, 3, 0),
 (12, 'دامنه تابع ثابت کدام است؟', 0, 1, 0, 0, NULL, 1, 2, 1, 2, 1, 1, 45, 1, 0),
 (13, 'برد تابع x^2 کدام است؟', 0, 1, 0, 0, NULL, 1, 3, 1, 2, 2, 1, 60, 2, 2),
 (14, 'ریشه x^3=8 کدام است؟', 0, 1, 0, 0, NULL, 1, 4, 1, 1, 1, 2, 30, 2, 1),
 (15, 'شتاب گرانش تقریبا کدام است؟', 0, 1, 0, 0, NULL, 2, 1, 2, 3, 2, 2, 60, 4, 0),
 (16, 'یکای تندی کدام است؟', 0, 1, 0, 0, NULL, 2, 2, 2, 3, 2, 2, 45, 1, 0);
