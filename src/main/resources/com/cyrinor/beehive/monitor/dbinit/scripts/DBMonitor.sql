-- The tables of the database status view. Each run of the query monitor/DBMonitor (DatabaseStatusThread) keeps
-- one master row a status type (uuid: the run) and the rows of that type's table as details (masterID: the run):
-- sort_order 0 holds the column names, the others the values, the columns of a row joined by the column separator.
-- The database initialisation run again keeps them (IF NOT EXISTS).
CREATE TABLE IF NOT EXISTS DBMonitor_Master (
  uuid VARCHAR2(28) NOT NULL,
  typeID NUMBER(4) NOT NULL,
  type VARCHAR2(256) NOT NULL,
  creationDate DATE NOT NULL,
  CONSTRAINT DBMonitor_Master_PK PRIMARY KEY (uuid, typeID)
);
CREATE TABLE IF NOT EXISTS DBMonitor_Detail (
  masterID VARCHAR2(28) NOT NULL,
  typeID NUMBER(4) NOT NULL,
  data VARCHAR2(4000),
  sort_order NUMBER(10) NOT NULL
);
CREATE INDEX IF NOT EXISTS DBMonitor_Detail_IE1 ON DBMonitor_Detail (masterID, typeID);
