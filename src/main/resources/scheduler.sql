create sequence if not exists userId;
create table if not exists UserInfo(
  userId number primary key,
  userName varchar2(255) not null unique
);
create table if not exists JobDescription(
  userId number not null references UserInfo(userId),
  jobName varchar2(255) not null,
  jobStatus number not null,
  nextTime date not null,
  jobLocation varchar2(1024) not null
);
