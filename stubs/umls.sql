-- Stand-in for the UMLS database (the real UMLS cannot be had here): a small sample of MRCONSO and MRREL, with only the columns UMLSAccessTool reads.
DROP TABLE IF EXISTS MRCONSO;
DROP TABLE IF EXISTS MRREL;

CREATE TABLE MRCONSO (
    CUI    CHAR(8)      NOT NULL,
    LAT    VARCHAR(3)   NOT NULL,
    TS     VARCHAR(1)   NOT NULL,
    STT    VARCHAR(3)   NOT NULL,
    ISPREF VARCHAR(1)   NOT NULL,
    SAB    VARCHAR(20)  NOT NULL,
    STR    VARCHAR(300) NOT NULL,
    KEY X_MRCONSO_CUI (CUI),
    KEY X_MRCONSO_SAB (SAB)
);

CREATE TABLE MRREL (
    CUI1 CHAR(8)     NOT NULL,
    REL  VARCHAR(4)  NOT NULL,
    CUI2 CHAR(8)     NOT NULL,
    SAB  VARCHAR(20) NOT NULL,
    KEY X_MRREL_CUI1 (CUI1)
);

-- Concept names: one English preferred row (TS='P', STT='PF', ISPREF='Y') per source holding the
-- concept, a few English synonyms (TS='S'), and one French row that must never be returned.
INSERT INTO MRCONSO (CUI, LAT, TS, STT, ISPREF, SAB, STR) VALUES
('C0001175','FRE','P','PF','Y','MSHFRE','Syndrome d''immunodeficience acquise'),
('C0001175','ENG','P','PF','Y','SNOMEDCT','Acquired Immunodeficiency Syndrome'),
('C0001175','ENG','P','PF','Y','MSH','Acquired Immunodeficiency Syndrome'),
('C0001175','ENG','P','PF','Y','NCI','Acquired Immunodeficiency Syndrome'),
('C0001175','ENG','S','PF','Y','MSH','AIDS'),
('C0001175','ENG','S','VO','Y','SNOMEDCT','Acquired immune deficiency syndrome'),
('C0012634','ENG','P','PF','Y','SNOMEDCT','Disease'),
('C0012634','ENG','P','PF','Y','MSH','Disease'),
('C0012634','ENG','P','PF','Y','NCI','Disease'),
('C0021053','ENG','P','PF','Y','SNOMEDCT','Immune System Diseases'),
('C0021053','ENG','P','PF','Y','MSH','Immune System Diseases'),
('C0021053','ENG','P','PF','Y','NCI','Immune System Diseases'),
('C0021051','ENG','P','PF','Y','SNOMEDCT','Immunologic Deficiency Syndromes'),
('C0021051','ENG','P','PF','Y','MSH','Immunologic Deficiency Syndromes'),
('C0019693','ENG','P','PF','Y','SNOMEDCT','HIV Infections'),
('C0019693','ENG','P','PF','Y','MSH','HIV Infections'),
('C0019693','ENG','P','PF','Y','NCI','HIV Infections'),
('C0019693','ENG','S','PF','Y','MSH','Human Immunodeficiency Virus Infection'),
('C0042769','ENG','P','PF','Y','MSH','Virus Diseases'),
('C0042769','ENG','P','PF','Y','NCI','Virus Diseases'),
('C0024115','ENG','P','PF','Y','SNOMEDCT','Lung Diseases'),
('C0024115','ENG','P','PF','Y','MSH','Lung Diseases'),
('C0004096','ENG','P','PF','Y','SNOMEDCT','Asthma'),
('C0004096','ENG','P','PF','Y','MSH','Asthma'),
('C0004096','ENG','P','PF','Y','NCI','Asthma'),
('C0004096','ENG','S','PF','Y','SNOMEDCT','Bronchial asthma'),
('C0013227','ENG','P','PF','Y','SNOMEDCT','Pharmaceutical Preparations'),
('C0013227','ENG','P','PF','Y','MSH','Pharmaceutical Preparations'),
('C0013227','ENG','P','PF','Y','NDFRT','Pharmaceutical Preparations'),
('C0003451','ENG','P','PF','Y','MSH','Antiviral Agents'),
('C0003451','ENG','P','PF','Y','NDFRT','Antiviral Agents'),
('C0043474','ENG','P','PF','Y','MSH','Zidovudine'),
('C0043474','ENG','P','PF','Y','RXNORM','Zidovudine'),
('C0043474','ENG','P','PF','Y','NDFRT','Zidovudine'),
('C0043474','ENG','P','PF','Y','MMX','Zidovudine'),
('C0043474','ENG','S','PF','Y','MSH','AZT'),
('C0000294','ENG','P','PF','Y','RXNORM','Zidovudine 100 MG Oral Capsule'),
('C0000294','ENG','P','PF','Y','NDFRT','Zidovudine 100 MG Oral Capsule'),
('C0000294','ENG','P','PF','Y','MMX','Zidovudine 100 MG Oral Capsule');

-- Hierarchy, both directions written: (child,'PAR',parent) and (parent,'CHD',child).
-- SNOMEDCT: AIDS -> Immunologic Deficiency Syndromes -> Immune System Diseases -> Disease;
--           Asthma -> Lung Diseases -> Disease.
-- MSH: the same, plus AIDS -> HIV Infections -> Virus Diseases -> Disease.
-- NCI: Virus Diseases -> Disease.
-- NDFRT: Zidovudine 100 MG Oral Capsule -> Zidovudine -> Antiviral Agents -> Pharmaceutical Preparations.
-- RXNORM: Zidovudine 100 MG Oral Capsule -> Zidovudine.
INSERT INTO MRREL (CUI1, REL, CUI2, SAB) VALUES
('C0001175','PAR','C0021051','SNOMEDCT'),
('C0021051','CHD','C0001175','SNOMEDCT'),
('C0021051','PAR','C0021053','SNOMEDCT'),
('C0021053','CHD','C0021051','SNOMEDCT'),
('C0021053','PAR','C0012634','SNOMEDCT'),
('C0012634','CHD','C0021053','SNOMEDCT'),
('C0004096','PAR','C0024115','SNOMEDCT'),
('C0024115','CHD','C0004096','SNOMEDCT'),
('C0024115','PAR','C0012634','SNOMEDCT'),
('C0012634','CHD','C0024115','SNOMEDCT'),
('C0001175','PAR','C0021051','MSH'),
('C0021051','CHD','C0001175','MSH'),
('C0021051','PAR','C0021053','MSH'),
('C0021053','CHD','C0021051','MSH'),
('C0021053','PAR','C0012634','MSH'),
('C0012634','CHD','C0021053','MSH'),
('C0001175','PAR','C0019693','MSH'),
('C0019693','CHD','C0001175','MSH'),
('C0019693','PAR','C0042769','MSH'),
('C0042769','CHD','C0019693','MSH'),
('C0042769','PAR','C0012634','MSH'),
('C0012634','CHD','C0042769','MSH'),
('C0004096','PAR','C0024115','MSH'),
('C0024115','CHD','C0004096','MSH'),
('C0024115','PAR','C0012634','MSH'),
('C0012634','CHD','C0024115','MSH'),
('C0042769','PAR','C0012634','NCI'),
('C0012634','CHD','C0042769','NCI'),
('C0000294','PAR','C0043474','NDFRT'),
('C0043474','CHD','C0000294','NDFRT'),
('C0043474','PAR','C0003451','NDFRT'),
('C0003451','CHD','C0043474','NDFRT'),
('C0003451','PAR','C0013227','NDFRT'),
('C0013227','CHD','C0003451','NDFRT'),
('C0000294','PAR','C0043474','RXNORM'),
('C0043474','CHD','C0000294','RXNORM');
